/*
 * Builds a poster image for a share config and shows it in a single ImageView, passing share
 * results straight to the base class. It keeps calling pickShareConfig until a config of data type
 * 1 or 3 comes back, takes the link from the user's share URL or from the config, fills its
 * placeholders, renders the poster to a file and decodes that file.
 */
package com.eldanex.ycmx.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseShareActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.PosterUtils;
import com.eldanex.ycmx.Utils.ShareType;
import com.eldanex.ycmx.bean.ShareConfig;

public class ImageTestActivity extends BaseShareActivity {

    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_test);
        this.image = this.findView(R.id.Activity_Image_Test_Img);
        ShareConfig shareConfig = this.pickShareConfig();
        // The loop exits only when pickShareConfig returns a config whose data type is 1 or 3.
        while (true) {
            if (shareConfig.getDataType() == 1)
                break;
            if (shareConfig.getDataType() == 3)
                break;
            shareConfig = this.pickShareConfig();
        }
        String baseLink = null;
        if (shareConfig.getSelfUrl()) {
            baseLink = MyApplication.USER_DATA.getShareUrl();
        } else {
            baseLink = shareConfig.getUrl();
        }
        String url = this.applyPlaceholders(baseLink);
        String fileName = PosterUtils.buildPoster(shareConfig, url);
        this.image.setImageBitmap(BitmapFactory.decodeFile(fileName));
    }

    @Override
    protected void onShareResult(boolean success, ShareType st, Object data) {
        super.onShareResult(success, st, data);
    }
}
