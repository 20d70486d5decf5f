/*
 * Groups page path strings by module. Each nested class keeps a private top-level segment and
 * builds its public page paths by appending to it, so all paths of one module share that prefix.
 */
package com.jalromex.module_base.constant;

public class RouterFragmentPath {


  public static class Video {

    private static final String VIDEO = "/module_video";  //顶层路由
    //video模块下的具体路由
    public static final String PAGER_VIDEO = VIDEO + "/videoFragment";
    /**
     * Appends to the page path rather than the module segment, which gives
     * "/module_video/videoFragment/SmallVide_dy_info".
     */
    public static final String PAGER_VIDEO_SMALL_VIDEO_DY_INFO=PAGER_VIDEO+"/SmallVide_dy_info";


  }


  public static class Tv {

    private static final String TV = "/module_Tv";  //顶层路由
    //Tv模块下的具体路由
    public static final String PAGER_TV = TV + "/TvFragment";

  }


  public static class Paper {

    private static final String NEWSPAPER = "/module_newspaper";  //顶层路由
    //newspaper模块下的具体路由
    public static final String PAGER_NEWSPAPER = NEWSPAPER + "/newspaperFragment";

  }


  public static class Jz {

    private static final String JZ = "/module_Jz";  //顶层路由
    //Jz模块下的具体路由
    public static final String PAGER_JZ = JZ + "/JzFragment";

  }


  public static class Radio {

    private static final String RADIO = "/module_Radio";  //顶层路由
    //Radio模块下的具体路由
    public static final String PAGER_RADIO = RADIO + "/RadioFragment";

  }


}
