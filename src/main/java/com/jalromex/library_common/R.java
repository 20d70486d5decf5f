package com.jalromex.library_common;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int allow_random_color = 0x7f04002e;

    public static final int big_shine_color = 0x7f040073;

    public static final int btn_color = 0x7f040089;

    public static final int btn_fill_color = 0x7f04008a;

    public static final int click_animation_duration = 0x7f0400cd;

    public static final int enable_flashing = 0x7f040159;

    public static final int shine_animation_duration = 0x7f040318;

    public static final int shine_count = 0x7f040319;

    public static final int shine_distance_multiple = 0x7f04031a;

    public static final int shine_size = 0x7f04031b;

    public static final int shine_turn_angle = 0x7f04031c;

    public static final int siShape = 0x7f04032b;

    public static final int small_shine_color = 0x7f040331;

    public static final int small_shine_offset_angle = 0x7f040332;
  }

  public static final class color {
    private color() {}

    public static final int shine_fill_color = 0x7f0600ef;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ripple_bg = 0x7f08012d;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_collect = 0x7f0d0002;

    public static final int ic_uncollect = 0x7f0d0008;
  }

  public static final class raw {
    private raw() {}

    public static final int heart = 0x7f100000;

    public static final int like = 0x7f100001;

    public static final int smile = 0x7f100002;

    public static final int star = 0x7f100003;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] PorterImageView = {
      0x7f04032b
    };

    public static final int PorterImageView_siShape = 0;

    public static final int[] ShineButton = {
      0x7f04002e, 0x7f040073, 0x7f040089, 0x7f04008a, 0x7f0400cd, 0x7f040159, 0x7f040318, 0x7f040319, 0x7f04031a, 0x7f04031b, 0x7f04031c, 0x7f040331, 0x7f040332
    };

    public static final int ShineButton_allow_random_color = 0;

    public static final int ShineButton_big_shine_color = 1;

    public static final int ShineButton_btn_color = 2;

    public static final int ShineButton_btn_fill_color = 3;

    public static final int ShineButton_click_animation_duration = 4;

    public static final int ShineButton_enable_flashing = 5;

    public static final int ShineButton_shine_animation_duration = 6;

    public static final int ShineButton_shine_count = 7;

    public static final int ShineButton_shine_distance_multiple = 8;

    public static final int ShineButton_shine_size = 9;

    public static final int ShineButton_shine_turn_angle = 10;

    public static final int ShineButton_small_shine_color = 11;

    public static final int ShineButton_small_shine_offset_angle = 12;
  }
}
