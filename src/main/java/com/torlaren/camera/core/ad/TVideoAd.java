/*
 * Hosts a qq.e rewarded video. onCreate checks AppUtils.getAdState and the placement id, then
 * creates and loads a RewardVideoAD with this activity as listener. onADLoad shows the ad once and
 * reports an event. onADShow resets the shared "qingljjad_vidindex" counter that CVideoAd
 * increments. A close or an error ends in closeAd, which returns result code 2121.
 */
package com.torlaren.camera.core.ad;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.core.util.SpUtils;
import com.torlaren.camera.core.util.UmengEvents;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class TVideoAd extends AppCompatActivity implements RewardVideoADListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(AppUtils.getAdState(this)==0){
            closeAd();
            return;
        }

        String TxId ="";
        if(TextUtils.isEmpty(TxId)){
            closeAd();
            return;
        }

        rewardVideoAd = new RewardVideoAD(this, TxId, this);
        rewardVideoAd.loadAD();

    }

    private RewardVideoAD rewardVideoAd;

    @Override
    public void onADLoad() {
        // hasShown stops a second showAD if onADLoad runs again for an ad that is already
        // displayed.
        if(rewardVideoAd!=null&&!rewardVideoAd.hasShown()){
            rewardVideoAd.showAD();
            UmengEvents.onAdsEvent(TVideoAd.this, 70, 0);
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        SpUtils.put(TVideoAd.this,"qingljjad_vidindex",0);
    }

    @Override
    public void onADExpose() {

    }

    /**
     * This flag belongs to the activity instance, so only the first click on this ad reports the
     * event.
     */
    private boolean clickReported=false;
    @Override
    public void onADClick() {
        if(!clickReported){
            clickReported=true;
            UmengEvents.onAdsEvent(TVideoAd.this, 70, 1);
        }
    }

    @Override
    public void onReward() {

    }

    @Override
    public void onADClose() {
        closeAd();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onError(AdError error) {
        closeAd();
    }

    private void closeAd(){
        // The result matches CVideoAd's, with extra state 0, but the result code is 2121 rather
        // than 2120, so onActivityResult can tell the two apart.
        Intent it =getIntent();
        it.putExtra("state",0);
        setResult(2121,it);
        finish();
    }

    /**
     * Because super is not called, back presses are ignored, and the activity finishes only
     * through closeAd.
     */
    @Override
    public void onBackPressed() {
    }



}
