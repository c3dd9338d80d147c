package main;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.ViewUtils;

/**
 * The app's image viewer (found by name, "ImageViewer"): shows the image of the assets named by
 * the extra "image-filename", full screen when the extra "fullscreen" asks for it.
 */
public class ImageViewerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added before setContentView. An absent extra means not full screen.
        if (getIntent().getBooleanExtra("fullscreen", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A missing extra passes null as the file name.
        imageView.setImageBitmap(ViewUtils.loadBitmap(getAssets(), getIntent().getStringExtra("image-filename")));
        // Any tap on the image closes the viewer.
        imageView.setOnClickListener(view -> finish());
        setContentView(imageView);
    }
}
