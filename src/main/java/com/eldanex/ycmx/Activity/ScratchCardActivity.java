/*
 * Runs one scratch-card round. On open it charges the card's price to the global score, starts
 * loading a rewarded-video ad and fetches the round's outcome on a worker thread. When the outcome
 * arrives, a 3×3 grid of item images is built under the scratch layer, with three copies of item 0
 * only when the card's prize was won. After scratching ends there is a short delay, an optional
 * win animation, an optional doubling offer (video or share) and then the result panel. Its button
 * rolls the header totals up, credits them globally and finishes with RESULT_OK. Worker threads
 * reach the UI only through handler messages or runOnUiThread.
 */
package com.eldanex.ycmx.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.app.AdConfig;
import com.eldanex.ycmx.Utils.ScratchCardView;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Utils.FrameAnimator;
import com.eldanex.ycmx.Utils.ConfirmDialog;
import com.eldanex.ycmx.model.ScratchCardInfo;
import com.eldanex.ycmx.model.ScratchCardData;
import com.eldanex.app.LogUtils;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class ScratchCardActivity extends BaseActivity implements View.OnClickListener, ScratchCardView.OnScratchCompleteListener {
    /**
     * Three rows of the scratch grid; fillScratchItems puts three views in each, nine in total.
     */
    private LinearLayout[] itemLayouts = new LinearLayout[3];
    /**
     * Cached local paths of the style's six item images. Index 0 is the winning symbol and is also
     * shown as the target in bonusItemImage; indices 1–5 are used only as fillers.
     */
    private String[] itemImageUrls = new String[6];
    private ScratchCardData scratchCardData;
    /**
     * Server outcome for this round; null until requestUserInfo parses it on the worker thread,
     * and read later by the grid, the doubling dialogs, the panel and the crediting.
     */
    private ScratchCardInfo bonusInfo;

    /**
     * Generated once per activity, so every retry of the outcome request sends the same id.
     */
    private String requestId;

    /**
     * These three flags are set only in fillScratchItems, and they decide whether the animation
     * plays, which panel rows show and what gets rolled up.
     */
    private boolean hasScoreBonus = false;
    private boolean hasMoneyBonus = false;
    private boolean hasRealPrizeBonus = false;

    private TextView scoreText, moneyText;
    private TextView bonusScoreText, bonusMoneyText;

    //广告奖励;
    private TTRewardVideoAd rewardVideoAd;

    private Dialog bonusDialog;

    /**
     * Set by the first claimBonus call, so a second tap cannot start another animateScore thread
     * that would credit the bonus twice.
     */
    private boolean resultClaimed = false;

    private ScratchCardView scratchCardView;
    private ImageView bonusItemImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);

        requestId = UUID.randomUUID().toString();

        findViewById(R.id.Activity_ScratchCard_Btn_Bonus_Ok).setOnClickListener(this);
        scoreText = findView(R.id.Activity_ScratchCard_Txt_Score);
        moneyText = findView(R.id.Activity_ScratchCard_Txt_Money);

        bonusScoreText = findView(R.id.Activity_ScratchCard_Txt_Bonus_Score);
        bonusMoneyText = findView(R.id.Activity_ScratchCard_Txt_Bonus_Money);

        // Must be present, because every later step dereferences it without a null check.
        scratchCardData = (ScratchCardData) getIntent().getSerializableExtra("ScratchCardData");

        itemLayouts[0] = findView(R.id.Activity_ScratchCard_ItemLayout_0);
        itemLayouts[1] = findView(R.id.Activity_ScratchCard_ItemLayout_1);
        itemLayouts[2] = findView(R.id.Activity_ScratchCard_ItemLayout_2);

        bonusItemImage = findViewById(R.id.Activity_ScratchCard_Img_Bonus_Item);

        scratchCardView = findView(R.id.Activity_ScratchCard_ScratchCardView);
        scratchCardView.setListener(this);


        // Type 0 is handled as score, 1 as money and 2 as a real prize throughout. Any other value
        // leaves the icon as laid out and later adds no winning items.
        if(scratchCardData.getBonusType() == 0){
            ImageView imageView = findView(R.id.Activity_ScratchCard_Img_BonusType);
            imageView.setImageResource(R.drawable.icon_score);
        }else if(scratchCardData.getBonusType() == 1){
            ImageView imageView = findView(R.id.Activity_ScratchCard_Img_BonusType);
            imageView.setImageResource(R.drawable.icon_money);
        }else if(scratchCardData.getBonusType() == 2){
            ImageView imageView = findView(R.id.Activity_ScratchCard_Img_BonusType);
            imageView.setVisibility(View.INVISIBLE);
        }

        TextView bonusTitle = findView(R.id.Activity_ScratchCard_Txt_BonusTitle);
        bonusTitle.setText(scratchCardData.getTitle());


        //背景图;
        String bgImage = AppUtils.getCachedPath(String.format("http://oss.cardapp.example/CardApp/Img/ScratchCard/Img/scratcher_bg_%d.jpg", scratchCardData.getStyleId()));
        // A null cached path falls back to the bundled default background.
        if (bgImage != null) {
            Bitmap bitmap = AppUtils.loadBitmap(this, bgImage);
            getContentLayout().setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            getContentLayout().setBackgroundResource(R.drawable.scratcher_bg_0);
        }

        // Paths are built from the style id and the index; for example, style 3 with index 2 gives
        // scratcher_item_3_2.png.
        for(int i=0; i<itemImageUrls.length; i++){
            itemImageUrls[i] = AppUtils.getCachedPath(String.format("http://oss.cardapp.example/CardApp/Img/ScratchCard/Img/scratcher_item_%d_%d.png", scratchCardData.getStyleId(), i));
        }
        bonusItemImage.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[0]));

        // The price is deducted as soon as the screen opens, before the outcome is known, and the
        // header shows the reduced balance. For example, a score of 500 and a price of 50 display
        // 450; the int cast drops any fraction.
        MyApplication.getInstance().addScore(-scratchCardData.getPrice().getAmount());
        scoreText.setText(String.format("%d", (int) MyApplication.getInstance().getScore()));
        moneyText.setText(String.format("%.2f", MyApplication.getInstance().getMoney()));

        //加载激励视频广告;
        loadRewardAd();

        //取回奖励;
        loadUserInfo();
    }

    //加载激励视频广告;
    private void loadRewardAd(){
        // Without an ad manager no ad is requested, rewardVideoAd stays null and showBonusDialog
        // never offers the video.
        if(MyApplication.ttAdManager != null){
            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.REWARD_VIDEO_CODE_ID).setSupportDeepLink(true).setAdCount(2)
                    .setImageAcceptedSize(1080, 1920).setOrientation(TTAdConstant.VERTICAL).build();

            TTAdNative mTTAdNative = MyApplication.ttAdManager.createAdNative(this);

            //请求广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                // Load failures are ignored, and the doubling offer then behaves as if no ad
                // existed.
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // Kept for showBonusDialog, which offers the video only while this field is
                    // non-null.
                    rewardVideoAd = ad;
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogUtils.info("setRewardAdInteractionListener-onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            LogUtils.info("setRewardAdInteractionListener-onAdVideoBarClick");
                        }

                        @Override
                        public void onAdClose() {
                            LogUtils.info("setRewardAdInteractionListener-onAdClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.info("setRewardAdInteractionListener-onVideoComplete");

                            // Finishing the video cancels the offer dialog and requests the
                            // doubled reward; closing the video or a video error only logs.
                            if(bonusDialog != null){
                                bonusDialog.cancel();
                            }
                            loadDoubleReward();
                        }

                        @Override
                        public void onVideoError() {
                            LogUtils.info("setRewardAdInteractionListener-onVideoError");
                        }

                        @Override
                        public void onRewardVerify(boolean verify, int amount, String name) {
                            LogUtils.info("setRewardAdInteractionListener-onRewardVerify");
                        }
                    });
                }

                @Override
                public void onRewardVideoCached() {

                }
            });
        }
    }

    @Override
    public void onScratchComplete() {
        // The delay runs on a separate thread so the UI thread is not blocked while it sleeps.
        new Thread(this::waitAndShowResult).start();
    }

    /**
     * Sleeps 200 ms, then hops back to the UI thread; if the thread is interrupted, the result is
     * never shown.
     */
    private void waitAndShowResult(){
        try {
            Thread.sleep(200);
            runOnUiThread(this::showBonusAnimation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no bonus the dialog flow starts at once. Otherwise the effect frames from
     * getAnimEffectIds play first in the overlay image.
     */
    private void showBonusAnimation(){
        //如果没有获得任何奖励，直接显示弹框;
        if(!hasRealPrizeBonus && !hasMoneyBonus && !hasScoreBonus){
            showBonusDialog();

            return;
        }

        //显示动画;
        findViewById(R.id.Activity_ScratchCard_Img_Bonus_Anim).setVisibility(View.VISIBLE);
        FrameAnimator animator = new FrameAnimator((ImageView) findViewById(R.id.Activity_ScratchCard_Img_Bonus_Anim), getAnimEffectIds(), 40, true);
        animator.setAnimationListener(new FrameAnimator.AnimationListener() {
            @Override
            public void onAnimationStart() {
                LogUtils.debug("onAnimationStart");
            }

            @Override
            public void onAnimationEnd() {
                LogUtils.debug("onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat() {
                LogUtils.debug("onAnimationRepeat");
                // The first repeat callback stops the animator, hides the overlay and opens the
                // dialog, so the frames play through once.
                animator.stop();

                findViewById(R.id.Activity_ScratchCard_Img_Bonus_Anim).setVisibility(View.GONE);
                showBonusDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The panel's OK button is the only view registered with this listener.
        if(v.getId() == R.id.Activity_ScratchCard_Btn_Bonus_Ok){
            claimBonus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //分享翻倍的返回;
        if(requestCode == 945){
            // 945 is the request code used by shareForDouble. Only a RESULT_OK return counts as
            // shared and triggers the doubling request.
            if(resultCode == RESULT_OK){
                if(bonusDialog != null){
                    bonusDialog.cancel();
                }

                loadDoubleReward();
            }else {
                new ConfirmDialog(this, "必须分享才能获得双倍奖励")
                        .setPositiveButton((dlg, which) -> dismissDialog(dlg, which), "确认")
                        .show();
            }
        }
    }

    private static void dismissDialog(DialogInterface dlg, int which) {
        dlg.cancel();
    }

    private void loadDoubleReward(){
        // The progress indicator stays up until requestDoubleReward dismisses it, on success and
        // on failure alike.
        handler.showProgress("请稍后");

        new Thread(() -> requestDoubleReward()).start();
    }

    private void requestDoubleReward(){
        try {
            // Runs on a worker thread and needs a bonusInfo with a doubleId, which showBonusDialog
            // checked before making the offer.
            ApiResult response = Api.getDoubleBonus(MyApplication.getInstance().getToken(), bonusInfo.getDoubleId());

            handler.dismissProgress();

            // Code 0 posts 648, and handleMessage then applies the doubling. Code 3000 goes to
            // notifyRefresh. Any other code posts 235 with the server's data as the message text.
            if(response.getCode() == 0){
                handler.sendEmptyMessage(648);
            }else if(response.getCode() == 3000){

                handler.notifyRefresh();
            }else {
                handler.sendMessage(
                        handler.obtainMessage(
                                235, response.getData()));
            }
        }catch (Exception e){
            // Exceptions take the same 235 path with a fixed text, so the user can retry or skip.
            handler.dismissProgress();
            handler.sendMessage(
                    handler.obtainMessage(
                            235, "网络异常-111"));
        }
    }

    /**
     * An empty doubleId goes straight to the panel. doubleType 0 with a loaded ad offers the
     * video, and doubleType 1 offers sharing. Anything else goes to the panel, including
     * doubleType 0 when the ad failed to load.
     */
    private void showBonusDialog(){
        if(TextUtils.isEmpty(bonusInfo.getDoubleId())){
            showBonusPanel();
        }else{
            if(rewardVideoAd != null && bonusInfo.getDoubleType() == 0){
                //显示激励视频广告窗口;
                bonusDialog = new ConfirmDialog(this, "观看视频励翻倍")
                        .setTitleText("恭喜您")
                        .setPositiveButton((dlg, which) -> showRewardVideo(dlg, which), "马上观看")
                        .setNegativeButton((dlg, which) -> declineRewardVideo(dlg, which), "不用了");
                bonusDialog.show();
            }else if(bonusInfo.getDoubleType() == 1){
                //显示分享窗口;
                bonusDialog = new ConfirmDialog(this, "分享好友奖励翻倍")
                        .setTitleText("恭喜您")
                        .setPositiveButton((dlg, which) -> shareForDouble(dlg, which), "马上分享")
                        .setNegativeButton((dlg, which) -> declineShare(dlg, which), "不用了");
                bonusDialog.show();
            }else{
                showBonusPanel();
            }
        }
    }

    private void showRewardVideo(DialogInterface dlg, int which){
        // The ad is shown once and the field cleared so it cannot be shown again. The dialog stays
        // open until onVideoComplete cancels it; a tap after the video was closed early does nothing.
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.showRewardVideoAd(this);
        rewardVideoAd = null;
    }
    private void declineRewardVideo(DialogInterface dlg, int which){
        // Declining closes the offer and shows the undoubled result.
        dlg.cancel();

        showBonusPanel();
    }

    private void shareForDouble(DialogInterface dlg, int which){
        // The title and auto-finish flag are passed to ShareActivity; its result comes back
        // through onActivityResult with request code 945.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("Title", "分享好友奖励翻倍");
        intent.putExtra("IsAutoFinish", true);
        startActivityForResult(intent, 945);
    }
    private void declineShare(DialogInterface dlg, int which){
        dlg.cancel();

        showBonusPanel();
    }

    /**
     * Reveals the result layer and scales the dialog from 0 to full size around its centre over
     * 300 ms; fillAfter keeps the final size. Reached from several paths: no doubling, declined or
     * skipped doubling, and doubling success.
     */
    private void showBonusPanel(){
        findViewById(R.id.Activity_ScratchCard_Layout_Bonus).setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        findViewById(R.id.Activity_ScratchCard_Layout_Dialog).startAnimation(scaleAnimation);

        if(!hasRealPrizeBonus && !hasMoneyBonus && !hasScoreBonus){
            TextView tipText = findViewById(R.id.Activity_ScratchCard_Txt_Bonus_Tip);
            tipText.setText("很遗憾!没有获得奖励");
        }else {

            if(hasScoreBonus){
                findViewById(R.id.Activity_ScratchCard_Layout_Bonus_Score).setVisibility(View.VISIBLE);
                findViewById(R.id.Activity_ScratchCard_Txt_Bonus_Tip_Score).setVisibility(View.VISIBLE);

                // Shows bonusScore + cardScore, for example 20 + 100 = 120. After a successful
                // doubling, bonusScore has already been doubled, giving 40 + 100 = 140.
                bonusScoreText.setText(String.format("%d", bonusInfo.getBonusScore() + bonusInfo.getCardScore()));
            }

            if(hasMoneyBonus){
                findViewById(R.id.Activity_ScratchCard_Layout_Bonus_Money).setVisibility(View.VISIBLE);
                findViewById(R.id.Activity_ScratchCard_Txt_Bonus_Tip_Money).setVisibility(View.VISIBLE);

                bonusMoneyText.setText(String.format("%.2f", bonusInfo.getMoney()));
            }

            if(hasRealPrizeBonus){
                findViewById(R.id.Activity_ScratchCard_Txt_Bonus_RealPrizes).setVisibility(View.VISIBLE);
                findViewById(R.id.Activity_ScratchCard_Txt_Bonus_Tip_RealPrizes).setVisibility(View.VISIBLE);

                TextView prizeText = findViewById(R.id.Activity_ScratchCard_Txt_Bonus_RealPrizes);
                // A real prize is shown by the card's title.
                prizeText.setText(scratchCardData.getTitle());
            }
        }
    }

    private void claimBonus(){
        if(resultClaimed){
            return;
        }

        resultClaimed = true;

        //没有积分和现金奖励,直接退出;
        if (!hasScoreBonus && !hasMoneyBonus) {
            // A real prize alone, or no prize at all, needs no roll-up, so the screen closes at
            // once with RESULT_OK.
            setResult(RESULT_OK);
            finish();

            return;
        }

        if(hasScoreBonus){
            // bringToFront lifts the header above its siblings so the pulse is visible. The pulse
            // shrinks to 95% and back, 300 ms per pass; 3 reverse repeats make four passes, 1.2 s
            // in total.
            findViewById(R.id.Activity_ScratchCard_Layout_Score).bringToFront();
            ScaleAnimation txtAnimation = new ScaleAnimation(
                    1.0f, 0.95f,
                    1.0f, 0.95f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            txtAnimation.setDuration(300);
            txtAnimation.setRepeatCount(3);
            txtAnimation.setRepeatMode(Animation.REVERSE);
            txtAnimation.setFillAfter(false);
            findViewById(R.id.Activity_ScratchCard_Layout_Score).startAnimation(txtAnimation);
        }

        if(hasMoneyBonus){
            findViewById(R.id.Activity_ScratchCard_Layout_Money).bringToFront();
            ScaleAnimation txtAnimation = new ScaleAnimation(
                    1.0f, 0.95f,
                    1.0f, 0.95f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            txtAnimation.setDuration(300);
            txtAnimation.setRepeatCount(3);
            txtAnimation.setRepeatMode(Animation.REVERSE);
            txtAnimation.setFillAfter(false);
            findViewById(R.id.Activity_ScratchCard_Layout_Money).startAnimation(txtAnimation);
        }

        // Both the roll-up and the crediting sleep between steps, so they run on a worker thread.
        new Thread(this::animateScore).start();
    }

    private void animateScore(){
        // Splits each gain into 20 equal steps and posts 19 intermediate frames 50 ms apart, then
        // one exact final frame. For example, a gain of 120 score gives 6 per step, so frame i=1
        // shows from+6 in the header and (20-1)*6 = 114 still left in the panel.
        final int step = 20;//步数;
        double scoreStepChange = 0;
        double moneyStepChange = 0;
        // Each message carries its own copy of the array, so the handler shows that step's values.
        double[] scoreInfo = new double[4];

        // The from and to values start equal, and a to value only grows when its flag is set. An
        // unflagged amount therefore keeps a step size of zero and its header value does not move.
        double fromScore = MyApplication.getInstance().getScore();
        double toScore = MyApplication.getInstance().getScore();
        double fromMoney = MyApplication.getInstance().getMoney();
        double toMoney = MyApplication.getInstance().getMoney();

        if(hasScoreBonus){
            toScore += bonusInfo.getCardScore() + bonusInfo.getBonusScore();
            scoreStepChange = ((bonusInfo.getCardScore() + bonusInfo.getBonusScore()) * 1.0f) / (step * 1.0f);
        }
        if(hasMoneyBonus){
            toMoney += bonusInfo.getMoney();
            moneyStepChange = (bonusInfo.getMoney() * 1.0f) / (step * 1.0f);
        }

        for(int i=1; i<step; i++){
            //乘法, double转了再乘;
            scoreInfo[0] = fromScore + (i * 1.0f) * scoreStepChange;
            // Header values climb while the panel's remaining amounts fall by the same step. The
            // loop stops at i=19, leaving the last step to the exact final frame.
            scoreInfo[1] = fromMoney + (i * 1.0f) * moneyStepChange;
            scoreInfo[2] = (step * 1.0f - i) * scoreStepChange;
            scoreInfo[3] = (step * 1.0f - i) * moneyStepChange;
            handler.sendMessage(handler.obtainMessage(921, scoreInfo.clone()));

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //最后的数最准确;
        scoreInfo[0] = toScore;
        // The final frame uses the precomputed totals instead of step arithmetic, so no rounding
        // from the steps remains. The array is not cloned because nothing writes to it afterwards.
        scoreInfo[1] = toMoney;
        scoreInfo[2] = 0;
        scoreInfo[3] = 0;
        handler.sendMessage(handler.obtainMessage(921, scoreInfo));

        //保存积分和现金到全局变量;
        MyApplication.getInstance().addScore(bonusInfo.getCardScore() + bonusInfo.getBonusScore());
        // The global totals change only here, after the final frame has been queued.
        MyApplication.getInstance().addMoney(bonusInfo.getMoney());

        try {
            // The 500 ms pause keeps the final values on screen before the activity finishes.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        runOnUiThread(this::finishWithResult);
    }

    private void finishWithResult(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows progress, then fetches the outcome on a worker thread. This is also the retry path
     * from the 492 dialog.
     */
    private void loadUserInfo(){
        handler.showProgress("请稍后");
        new Thread(() -> requestUserInfo()).start();
    }

    private void requestUserInfo(){
        try {
            // The same requestId goes with every attempt made by this activity.
            ApiResult response = Api.getScratchCardBonus(MyApplication.getInstance().getToken(), scratchCardData.getId(), false, requestId);

            handler.dismissProgress();
            if(response.getCode() == 0){
                // bonusInfo is assigned before 927 is posted, so fillScratchItems on the UI thread
                // reads the parsed outcome.
                bonusInfo = AppUtils.createGson().fromJson(response.getData(), ScratchCardInfo.class);

                handler.sendMessage(
                        handler.obtainMessage(927, response.getData())
                );
            }else if(response.getCode() == 3000){
                // Code 3000 is handed to notifyRefresh. Other codes post 492 with the server data
                // as the message, offering retry or exit.
                handler.notifyRefresh();
            }else{
                handler.sendMessage(
                        handler.obtainMessage(492, response.getData()));
            }
        }catch (Exception e){
            // Exceptions post 492 with a fixed text.
            handler.dismissProgress();
            handler.sendMessage(
                    handler.obtainMessage(492, "网络异常-111"));
        }
    }

    /**
     * Builds exactly nine views and scatters them at random over the three rows. The optional
     * score item comes first. Next come the item-0 images: three when the card type's prize was
     * won, otherwise one or two. Fillers drawn from images 1–5 complete the nine. For example, a
     * score card with bonusScore 10 and cardScore 50 gives 1 score item, 3 winners and 5 fillers.
     */
    private void fillScratchItems(){
        // The rows are emptied first so the grid holds only this call's nine views.
        itemLayouts[0].removeAllViews();
        itemLayouts[1].removeAllViews();
        itemLayouts[2].removeAllViews();

        int padding = getResources().getDimensionPixelSize(R.dimen.DP_20);
        Random random = new Random(System.currentTimeMillis());
        List<View> scratchItems = new ArrayList<>();

        // A positive bonusScore flags a score win for any card type and adds one score item
        // showing the amount.
        if(bonusInfo.getBonusScore() > 0){
            hasScoreBonus = true;

            View scoreItem = getLayoutInflater().inflate(R.layout.item_scratch_card_default_item, null);
            ImageView iconImage = scoreItem.findViewById(R.id.Item_ScratchCard_Default_Item_Img_Icon);
            iconImage.setImageResource(R.drawable.icon_score);

            TextView numText = scoreItem.findViewById(R.id.Item_ScratchCard_Default_Item_Txt_Num);
            numText.setText(String.format("%d", bonusInfo.getBonusScore()));
            numText.setTextColor(getResources().getColor(R.color.Bonus_Type0));

            scratchItems.add(scoreItem);
        }

        //积分奖励;
        if(scratchCardData.getBonusType() == 0){
            // A positive cardScore is the win. The else branch places only one or two copies of
            // item 0, so three never appear for a loss.
            if(bonusInfo.getCardScore() > 0){
                hasScoreBonus = true;

                for(int i=0; i<3; i++){
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[0]));
                    imageView.setPadding(padding, padding, padding, padding);

                    scratchItems.add(imageView);
                }
            }else{
                // nextInt(2) returns 0 or 1, so one or two copies are placed.
                int numCount = random.nextInt(2) + 1;//1-2个;
                for(int i=0; i<numCount; i++){
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[0]));
                    imageView.setPadding(padding, padding, padding, padding);

                    scratchItems.add(imageView);
                }
            }
        }
        //现金奖励;
        else if(scratchCardData.getBonusType() == 1){
            // Same pattern as the score type, with a positive money amount as the win.
            if(bonusInfo.getMoney() > 0){
                hasMoneyBonus = true;

                for(int i=0; i<3; i++){
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[0]));
                    imageView.setPadding(padding, padding, padding, padding);

                    scratchItems.add(imageView);
                }
            }else{
                int numCount = random.nextInt(2) + 1;//1-2个;
                for(int i=0; i<numCount; i++){
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[0]));
                    imageView.setPadding(padding, padding, padding, padding);

                    scratchItems.add(imageView);
                }
            }
        }
        //实物奖励;
        else if(scratchCardData.getBonusType() == 2){
            // Same pattern, with the real-prize flag as the win.
            if(bonusInfo.isRealPrize()){
                hasRealPrizeBonus = true;

                for(int i=0; i<3; i++){
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[0]));
                    imageView.setPadding(padding, padding, padding, padding);

                    scratchItems.add(imageView);
                }
            }else{
                int numCount = random.nextInt(2) + 1;//1-2个;
                for(int i=0; i<numCount; i++){
                    ImageView imageView = new ImageView(this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[0]));
                    imageView.setPadding(padding, padding, padding, padding);

                    scratchItems.add(imageView);
                }
            }
        }

        //剩下的填充完整;
        while (scratchItems.size() < 9){
            // Fillers use index 1–5 (nextInt(5)+1) and never index 0, so the count of item-0
            // copies stays as chosen above. At most four views exist before this loop, so at least
            // five fillers are added.
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(AppUtils.loadBitmap(this, itemImageUrls[random.nextInt(5) + 1]));//1-5;
            imageView.setPadding(padding, padding, padding, padding);

            scratchItems.add(imageView);
        }

        //进行一次乱序;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Each pass removes a random remaining view and places it at position itemIndex.
        // itemIndex/3 maps 0–2 to row 0, 3–5 to row 1 and 6–8 to row 2, and nine views keep the
        // row index within the array. Every view shares one params object with weight 1, so each
        // row splits evenly.
        int itemIndex = 0;
        while (scratchItems.size() > 0){
            int itemRandIndex = random.nextInt(scratchItems.size());

            itemLayouts[itemIndex / 3].addView(scratchItems.get(itemRandIndex), params);

            itemIndex++;
            scratchItems.remove(itemRandIndex);
        }
    }

    /**
     * Copies the frame resource ids in array order; an entry that is not a resource yields -1. The
     * TypedArray is recycled once the ids are copied.
     */
    private int[] getAnimEffectIds(){
        TypedArray ts = getResources().obtainTypedArray(R.array.scratch_draw_effect);
        int len = ts.length();
        int[] animIds = new int[len];
        for (int i = 0; i < len; i++) {
            animIds[i] = ts.getResourceId(i, -1);
        }
        ts.recycle();

        return animIds;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if(msg.what == 927){
            //奖励信息加载成功;
            fillScratchItems();
        }else if(msg.what == 492){
            //奖励信息加载失败;
            new ConfirmDialog(this, (String) msg.obj)
                    .setPositiveButton((dlg, which) -> retryUserInfo(dlg, which), "重试")
                    .setNegativeButton((dlg, which) -> cancelAndExit(dlg, which), "取消")
                    .show();
        }else if(msg.what == 921){
            //积分和现金滚动;
            double[] scoreInfo = (double[]) msg.obj;

            // The int casts truncate, so a step value of 117.6 shows as 117.
            scoreText.setText(String.format("%d", (int) scoreInfo[0]));
            moneyText.setText(String.format("%.2f", scoreInfo[1]));

            bonusScoreText.setText(String.format("%d", (int) scoreInfo[2]));
            bonusMoneyText.setText(String.format("%.2f", scoreInfo[3]));
        }else if(msg.what == 648){
            //翻倍成功;
            bonusInfo.setBonusScore(bonusInfo.getBonusScore() * 2);
            // Only bonusScore is doubled; cardScore and money are unchanged. The panel and the
            // later crediting both read the doubled value.
            showBonusPanel();
        }else if(msg.what == 235){
            //翻倍失败;
            new ConfirmDialog(this, (String) msg.obj)
                    .setPositiveButton((dlg, which) -> retryDoubleReward(dlg, which), "重试")
                    .setNegativeButton((dlg, which) -> skipBonus(dlg, which), "取消")
                    .show();
        }
    }

    private void retryUserInfo(DialogInterface dlg, int which){
        dlg.cancel();
        // Retrying repeats the outcome request with the same requestId.
        loadUserInfo();
    }

    private void cancelAndExit(DialogInterface dlg, int which){
        dlg.cancel();

        // Leaving without an outcome reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void retryDoubleReward(DialogInterface dlg, int which){
        dlg.cancel();

        // Retrying repeats the doubling request with the same doubleId.
        loadDoubleReward();
    }
    private void skipBonus(DialogInterface dlg, int which){
        dlg.cancel();

        // Skipping shows the undoubled result.
        showBonusPanel();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes this screen. Before scratching finishes it
        // shows a notice, and afterwards it does nothing, leaving the panel button as the exit.
        if(!scratchCardView.isScratchFinished()){
            new ConfirmDialog(this, "还没刮完哦")
                    .setPositiveButton((dlg, which) -> closeDialog(dlg, which), "确认")
                    .show();
        }
    }

    private static void closeDialog(DialogInterface dlg, int which) {
        dlg.cancel();
    }
}
