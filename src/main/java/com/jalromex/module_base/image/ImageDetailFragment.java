/*
 * Shows one news image full-size with pinch zoom. newInstance stores the image record as a
 * Parcelable argument and onCreate reads it back. onCreateView binds the PhotoView and a loading
 * spinner. onActivityCreated then starts a Glide load whose listener hides the spinner; on success
 * it attaches zoom handling and forwards taps to the host ImageShowActivity.
 */
package com.jalromex.module_base.image;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.jalromex.module_base.R;
import com.jalromex.module_base.base_api.res_data.NewsListRes;

/**
 * The fragment showing a  image.You can drag to scale it.
 */
public class ImageDetailFragment extends Fragment {

    /**
     * Image record read from the arguments; it is null only if the fragment was created without
     * arguments.
     */
    private NewsListRes.Image item;
    private PhotoView mImageView;
    private PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    public static ImageDetailFragment newInstance(NewsListRes.Image item) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // Passing the record through arguments lets the system recreate the fragment with the same
        // image.
        args.putParcelable("url", item);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = getArguments() != null ? getArguments().getParcelable("url") : null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = v.findViewById(R.id.image);

        progressBar = v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner stays visible until one of the listener callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        // RESOURCE caches the decoded, transformed image on disk rather than the source bytes, and
        // fitCenter scales it to fit inside the view without cropping.
        Glide.with(this).load(item.getNews_image_url())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure a toast asks the user to check the network; returning false
                        // lets Glide continue its own failure handling for the target.
                        Toast.makeText(getContext(), "加载图像失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // The attacher is created only once the drawable is ready, so zoom and tap
                        // handling begin with the loaded image.
                        mAttacher = new PhotoViewAttacher(mImageView);
                        mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
                            @Override
                            public void onPhotoTap(ImageView view, float x, float y) {
                                // Taps toggle the bars only when the host is ImageShowActivity;
                                // other hosts ignore them.
                                if (getActivity() instanceof ImageShowActivity) {
                                    ((ImageShowActivity) getActivity()).isShowAnimView();
                                }
                            }
                        });
                        // Returning false lets Glide put the drawable into mImageView as usual.
                        return false;
                    }
                }).into(mImageView);
    }
}
