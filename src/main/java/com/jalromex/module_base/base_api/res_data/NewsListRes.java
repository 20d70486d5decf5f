/*
 * Holds one news entry as a list item and decides which row layout it uses. getItemType reads the
 * collected flag, newsType, news_type_id, shuffling_index and whether the shuffling or thumbnail
 * strings are empty, then returns one of the MultipleItem layout constants. The Parcel constructor
 * and writeToParcel move the entry field by field in one fixed order. The nested Image and
 * News_movie_uir lists travel through their own CREATOR and writeToParcel pairs. Getters and
 * setters only store and return values, so no field is validated when set.
 */
package com.jalromex.module_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalromex.module_base.entity.MultipleItem;

import java.util.List;

public class NewsListRes extends MultipleItem implements Parcelable {

    /**
     * Starts false. When true, getItemType skips every news_type_id rule and looks only at
     * newsType and thumbnail. In the parcel it is one byte, 1 for true and 0 for false.
     */
    private boolean isCollect = false;
    private String id;
    private String catid;
    private String channelid;
    private String title;
    private String created_at;
    private String copyfrom;
    private String shuffling;
    private String thumbnail;
    /**
     * Holds a number as text that getItemType parses with Integer.parseInt. Null or empty sends an
     * uncollected entry to NEWS_LEFT_ARTICLE_RIGHT_PIC.
     */
    private String news_type_id;
    private List<News_movie_uir> news_movie_uir;
    /**
     * Only the value 1 matters to getItemType. For type ids 1, 2, 3 and 5 it selects
     * NEWS_TOP_ARTICLE_BOTTOM_PIC, which for type 1 needs a non-empty shuffling. Any other value
     * falls to the thumbnail rule or to NEWS_LEFT_ARTICLE_RIGHT_PIC.
     */
    private int shuffling_index;
    private int news_movie_uir_count;
    private int news_video_length;
    private int news_image_count;
    private int project_mark;
    private String listorder;
    private String yes_no_islink;
    private String islink;
    private Category category;
    private Special special;
    private String description;
    private String content;
    private String author;
    private List<Movie_blankurl> movie_blankurl;
    private String click_number;
    private String news_movie_uir_describe;
    private String created_id;
    private List<Image> image;
    private int isSmallVideo;
    private String isRadioType;
    private RadioInfoEntity radioInfoEntity;
    /**
     * Starts as the empty string rather than null and is consulted only on the collected path of
     * getItemType, where "1" turns on the thumbnail check. The Parcel code neither reads nor
     * writes it, so an instance rebuilt from a parcel holds "" here again.
     */
    private String newsType = "";
    private String subject_id;//专题
    private String title_eyebrow;//标题眉标
    private String title_sub;//标题副标

    /**
     * Leaves every field at its initializer: isCollect false, newsType "", the ints 0 and every
     * other reference null.
     */
    public NewsListRes() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel keeps no field names,
     * so adding, removing or moving a field in only one of the two methods shifts every later read
     * onto the wrong value.
     */
    protected NewsListRes(Parcel in) {
        id = in.readString();
        catid = in.readString();
        channelid = in.readString();
        title = in.readString();
        created_at = in.readString();
        copyfrom = in.readString();
        shuffling = in.readString();
        thumbnail = in.readString();
        news_type_id = in.readString();
        // A list that writeTypedList wrote as null comes back as null here, not as an empty list.
        news_movie_uir = in.createTypedArrayList(News_movie_uir.CREATOR);
        shuffling_index = in.readInt();
        news_movie_uir_count = in.readInt();
        news_video_length = in.readInt();
        news_image_count = in.readInt();
        project_mark = in.readInt();
        // readParcelable uses the class loader to find the concrete class named in the stream, and
        // a null written by writeParcelable reads back as null.
        category = in.readParcelable(Category.class.getClassLoader());
        special = in.readParcelable(Special.class.getClassLoader());
        description = in.readString();
        content = in.readString();
        author = in.readString();
        movie_blankurl = in.createTypedArrayList(Movie_blankurl.CREATOR);
        click_number = in.readString();
        news_movie_uir_describe = in.readString();
        created_id = in.readString();
        image=in.createTypedArrayList(Image.CREATOR);
        // isCollect sits after image in the stream, not at its declared position, and any non-zero
        // byte decodes as true.
        isCollect = in.readByte() != 0;
        listorder = in.readString();
        yes_no_islink = in.readString();
        islink = in.readString();
        isSmallVideo = in.readInt();
        isRadioType = in.readString();
        radioInfoEntity = in.readParcelable(RadioInfoEntity.class.getClassLoader());
        subject_id=in.readString();
        title_eyebrow=in.readString();
        title_sub=in.readString();
    }

    /**
     * This write sequence is the contract the Parcel constructor reads back. It runs nine strings,
     * the movie list, five ints, two parcelables, and so on down to title_sub.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(catid);
        dest.writeString(channelid);
        dest.writeString(title);
        dest.writeString(created_at);
        dest.writeString(copyfrom);
        dest.writeString(shuffling);
        dest.writeString(thumbnail);
        dest.writeString(news_type_id);
        // writeTypedList records the size, or -1 for a null list, and then hands each element to
        // that element's own writeToParcel.
        dest.writeTypedList(news_movie_uir);
        dest.writeInt(shuffling_index);
        dest.writeInt(news_movie_uir_count);
        dest.writeInt(news_video_length);
        dest.writeInt(news_image_count);
        dest.writeInt(project_mark);
        // The flags are passed through so that nested parcelables see the same write context as
        // this entry.
        dest.writeParcelable(category, flags);
        dest.writeParcelable(special, flags);
        dest.writeString(description);
        dest.writeString(content);
        dest.writeString(author);
        dest.writeTypedList(movie_blankurl);
        dest.writeString(click_number);
        dest.writeString(news_movie_uir_describe);
        dest.writeString(created_id);
        dest.writeTypedList(image);
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeString(listorder);
        dest.writeString(yes_no_islink);
        dest.writeString(islink);
        dest.writeInt(isSmallVideo);
        dest.writeString(isRadioType);
        dest.writeParcelable(radioInfoEntity, flags);
        dest.writeString(subject_id);
        dest.writeString(title_eyebrow);
        dest.writeString(title_sub);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors that need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name, for example through readParcelable or
     * createTypedArrayList(NewsListRes.CREATOR). newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<NewsListRes> CREATOR = new Creator<NewsListRes>() {
        @Override
        public NewsListRes createFromParcel(Parcel in) {
            return new NewsListRes(in);
        }

        @Override
        public NewsListRes[] newArray(int size) {
            return new NewsListRes[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatid() {
        return catid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setShuffling(String shuffling) {
        this.shuffling = shuffling;
    }

    public String getShuffling() {
        return shuffling;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getNews_type_id() {
        return news_type_id;
    }

    public void setNews_type_id(String news_type_id) {
        this.news_type_id = news_type_id;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this entry. The list
     * setters likewise keep the caller's reference.
     */
    public List<News_movie_uir> getNews_movie_uir() {
        return news_movie_uir;
    }

    public void setShuffling_index(int shuffling_index) {
        this.shuffling_index = shuffling_index;
    }

    public int getShuffling_index() {
        return shuffling_index;
    }

    public void setNews_movie_uir_count(int news_movie_uir_count) {
        this.news_movie_uir_count = news_movie_uir_count;
    }

    public int getNews_movie_uir_count() {
        return news_movie_uir_count;
    }

    public void setNews_video_length(int news_video_length) {
        this.news_video_length = news_video_length;
    }

    public int getNews_video_length() {
        return news_video_length;
    }

    public void setNews_image_count(int news_image_count) {
        this.news_image_count = news_image_count;
    }

    public int getNews_image_count() {
        return news_image_count;
    }

    public void setProject_mark(int project_mark) {
        this.project_mark = project_mark;
    }

    public int getProject_mark() {
        return project_mark;
    }

    public String getListorder() {
        return listorder;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public String getYes_no_islink() {
        return yes_no_islink;
    }

    public void setYes_no_islink(String yes_no_islink) {
        this.yes_no_islink = yes_no_islink;
    }

    public String getIslink() {
        return islink;
    }

    public void setIslink(String islink) {
        this.islink = islink;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Special getSpecial() {
        return special;
    }

    public void setSpecial(Special special) {
        this.special = special;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setNews_movie_uir(List<News_movie_uir> news_movie_uir) {
        this.news_movie_uir = news_movie_uir;
    }

    public void setMovie_blankurl(List<Movie_blankurl> movie_blankurl) {
        this.movie_blankurl = movie_blankurl;
    }

    public List<Movie_blankurl> getMovie_blankurl() {
        return movie_blankurl;
    }

    public String getClick_number() {
        return click_number;
    }

    public void setClick_number(String click_number) {
        this.click_number = click_number;
    }

    public String getNews_movie_uir_describe() {
        return news_movie_uir_describe;
    }

    public void setNews_movie_uir_describe(String news_movie_uir_describe) {
        this.news_movie_uir_describe = news_movie_uir_describe;
    }

    public String getCreated_id() {
        return created_id;
    }

    public void setCreated_id(String created_id) {
        this.created_id = created_id;
    }

    public List<Image> getImage() {
        return image;
    }

    public void setImage(List<Image> image) {
        this.image = image;
    }

    public int getIsSmallVideo() {
        return isSmallVideo;
    }

    public void setIsSmallVideo(int isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    public String getIsRadioType() {
        return isRadioType;
    }

    public void setIsRadioType(String isRadioType) {
        this.isRadioType = isRadioType;
    }

    public RadioInfoEntity getRadioInfoEntity() {
        return radioInfoEntity;
    }

    public void setRadioInfoEntity(RadioInfoEntity radioInfoEntity) {
        this.radioInfoEntity = radioInfoEntity;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTitle_eyebrow() {
        return title_eyebrow;
    }

    public void setTitle_eyebrow(String title_eyebrow) {
        this.title_eyebrow = title_eyebrow;
    }

    public String getTitle_sub() {
        return title_sub;
    }

    public void setTitle_sub(String title_sub) {
        this.title_sub = title_sub;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    /**
     * Picks a layout constant in three stages: collected entries first, then entries with a
     * non-empty news_type_id by its integer value, and finally NEWS_LEFT_ARTICLE_RIGHT_PIC. For
     * example, an uncollected entry with news_type_id "1", shuffling_index 1 and an empty
     * shuffling returns NEWS_ARTICLE. An entry with news_type_id "9" reaches the default branch
     * and also returns NEWS_ARTICLE.
     */
    @Override
    public int getItemType() {
        // 收藏
        if (isCollect) {
            // TextUtils.equals accepts null, so a null newsType simply fails to match. With
            // newsType "1" the thumbnail decides the layout. Any other newsType, including the
            // initial "", ends at the return below.
            if (TextUtils.equals(getNewsType(), "1")) {
                if (TextUtils.isEmpty(thumbnail)) {
                    return NEWS_ARTICLE;
                } else {
                    return NEWS_LEFT_ARTICLE_RIGHT_PIC;
                }
            }
            return NEWS_LEFT_ARTICLE_RIGHT_PIC;
        }
        if (!TextUtils.isEmpty(news_type_id)) {
            // Integer.parseInt accepts only an optional sign and decimal digits. A value such as "
            // 1" or "1.0" throws NumberFormatException, and this method does not catch it.
            int typeId = Integer.parseInt(news_type_id);
            switch (typeId) {
                case 1:
                    // With shuffling_index 1, type 1 asks for the top layout but falls back to
                    // NEWS_ARTICLE when shuffling is empty. Otherwise the thumbnail chooses
                    // between NEWS_ARTICLE and NEWS_LEFT_ARTICLE_RIGHT_PIC.
                    if (shuffling_index == 1) {
                        if (TextUtils.isEmpty(shuffling)){
                            return NEWS_ARTICLE;
                        }
                        return NEWS_TOP_ARTICLE_BOTTOM_PIC;
                    } else {
                        if (TextUtils.isEmpty(thumbnail)) {
                            return NEWS_ARTICLE;
                        } else {
                            return NEWS_LEFT_ARTICLE_RIGHT_PIC;
                        }
                    }

                // Types 2, 3 and 5 share one rule that checks no image string: shuffling_index 1
                // gives NEWS_TOP_ARTICLE_BOTTOM_PIC, and anything else gives
                // NEWS_LEFT_ARTICLE_RIGHT_PIC.
                case 2:
                    if (shuffling_index == 1) {
                        return NEWS_TOP_ARTICLE_BOTTOM_PIC;
                    } else {
                        return NEWS_LEFT_ARTICLE_RIGHT_PIC;
                    }

                case 3:
                    if (shuffling_index == 1) {
                        return NEWS_TOP_ARTICLE_BOTTOM_PIC;
                    } else {
                        return NEWS_LEFT_ARTICLE_RIGHT_PIC;
                    }

                // Types 4, 6 and 7 always give NEWS_LEFT_ARTICLE_RIGHT_PIC, and 11 is the only id
                // that yields NEWS_ZT_THREE_ITEM. The order of the cases does not matter because
                // every case returns.
                case 4:
                    return NEWS_LEFT_ARTICLE_RIGHT_PIC;
                case 11:
                    return NEWS_ZT_THREE_ITEM;
                case 5:
                    if (shuffling_index == 1) {
                        return NEWS_TOP_ARTICLE_BOTTOM_PIC;
                    } else {
                        return NEWS_LEFT_ARTICLE_RIGHT_PIC;
                    }

                case 6:
                case 7:
                    return NEWS_LEFT_ARTICLE_RIGHT_PIC;
                // Any other id, for example 0, 8 or a negative number, maps to NEWS_ARTICLE.
                default:
                    return NEWS_ARTICLE;
            }
        }
        // Reached only when the entry is not collected and news_type_id is null or empty.
        return NEWS_LEFT_ARTICLE_RIGHT_PIC;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }


    /**
     * One picture in the entry's image list. Its only constructor reads from a Parcel, taking its
     * seven strings in the same order writeToParcel writes them.
     */
    public static class Image implements Parcelable {

        private String id;
        private String news_image_author;
        private String newsl_image_caption;
        private String news_image_name;
        private String news_image_url;
        private String created_id;
        private String created_at;

        protected Image(Parcel in) {
            id = in.readString();
            news_image_author = in.readString();
            newsl_image_caption = in.readString();
            news_image_name = in.readString();
            news_image_url = in.readString();
            created_id = in.readString();
            created_at = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the same seven strings in the same order as the constructor above and as
         * PicsEntity, and the three must stay aligned when a field is added.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(news_image_author);
            dest.writeString(newsl_image_caption);
            dest.writeString(news_image_name);
            dest.writeString(news_image_url);
            dest.writeString(created_id);
            dest.writeString(created_at);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNews_image_author() {
            return news_image_author;
        }

        public void setNews_image_author(String news_image_author) {
            this.news_image_author = news_image_author;
        }

        public String getNewsl_image_caption() {
            return newsl_image_caption;
        }

        public void setNewsl_image_caption(String newsl_image_caption) {
            this.newsl_image_caption = newsl_image_caption;
        }

        public String getNews_image_name() {
            return news_image_name;
        }

        public void setNews_image_name(String news_image_name) {
            this.news_image_name = news_image_name;
        }

        public String getNews_image_url() {
            return news_image_url;
        }

        public void setNews_image_url(String news_image_url) {
            this.news_image_url = news_image_url;
        }

        public String getCreated_id() {
            return created_id;
        }

        public void setCreated_id(String created_id) {
            this.created_id = created_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }

    /**
     * One media file in news_movie_uir: four strings, then video_length and status as ints, then a
     * transcoding list rebuilt through Transcoding.CREATOR. Only a Parcel constructor is declared.
     * writeToParcel, placed after the accessors, must keep the constructor's order.
     */
    public static class News_movie_uir implements Parcelable {

        private String file;
        private String describe;
        private String fileSize;
        private String fileName;
        private int video_length;
        private int status;
        private List<Transcoding> transcoding;

        protected News_movie_uir(Parcel in) {
            file = in.readString();
            describe = in.readString();
            fileSize = in.readString();
            fileName = in.readString();
            video_length = in.readInt();
            status = in.readInt();
            transcoding = in.createTypedArrayList(Transcoding.CREATOR);
        }

        public static final Creator<News_movie_uir> CREATOR = new Creator<News_movie_uir>() {
            @Override
            public News_movie_uir createFromParcel(Parcel in) {
                return new News_movie_uir(in);
            }

            @Override
            public News_movie_uir[] newArray(int size) {
                return new News_movie_uir[size];
            }
        };

        public void setFile(String file) {
            this.file = file;
        }

        public String getFile() {
            return file;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getDescribe() {
            return describe;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setVideo_length(int video_length) {
            this.video_length = video_length;
        }

        public int getVideo_length() {
            return video_length;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public List<Transcoding> getTranscoding() {
            return transcoding;
        }

        public void setTranscoding(List<Transcoding> transcoding) {
            this.transcoding = transcoding;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(file);
            dest.writeString(describe);
            dest.writeString(fileSize);
            dest.writeString(fileName);
            dest.writeInt(video_length);
            dest.writeInt(status);
            dest.writeTypedList(transcoding);
        }
    }


}
