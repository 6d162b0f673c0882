package com.bravalia.Apps.RepublicDayPhotoFrame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import unnamed.AdConfig;
import unnamed.AdManager;

public class AdsExploreTest extends AppTest {
    static String[] names = {"RE_activity.RE_AllCategoryActivity","RE_activity.PrivacyActivity","RE_activity.RE_AboutActivity","RE_activity.RE_SettingActivity",
      "RE_activity.RE_FrameShowActivity","RE_activity.RE_EraseActivity","RE_activity.MyWorkActivity","RE_activity.RE_ActivityCropImage","RE_activity.RE_ShareImageActivity",
      "RE_activity.RE_MainActivity","RE_activity.RE_AllSubCategoryActivity","RE_activity.RE_ContectUsActivity","RE_sticker.RE_NewStickerActivity","RE_sticker.RE_Sticker_Online_Get_Activity","RE_activity.RE_StartActivity"};
    static String[] ids = {"rlay_ad","relAd_banner","native_banner_ad_container","rlay_native","relAd_bignative","native_ad_container","iv_qureka","rel_topque","top_qureka","ll_editqureka","edt_qureka","lay_game"};

    void dump(String tag) {
        for (String n : names) {
            StringBuilder sb = new StringBuilder("DBG " + tag + " " + n.replaceAll(".*\\.", "") + ":");
            try {
                Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.bravalia.Apps.RepublicDayPhotoFrame." + n));
                i.putExtra("catid", "2"); i.putExtra("Catid", "7");
                Activity a = start(i);
                long t = System.currentTimeMillis() + 1500; waitFor(() -> System.currentTimeMillis() > t);
                for (String id : ids) {
                    int rid = a.getResources().getIdentifier(id, "id", a.getPackageName());
                    View v = rid == 0 ? null : a.findViewById(rid);
                    if (v == null) continue;
                    boolean shown = v.isShown();
                    sb.append(" ").append(id).append("=").append(v.getVisibility() == 0 ? (shown ? "V" : "v(hidden parent)") : v.getVisibility() == 8 ? "G" : "I");
                    if (v instanceof ViewGroup && !(id.startsWith("rlay") || id.startsWith("rel_") || id.startsWith("ll_") || id.startsWith("lay"))) sb.append("(").append(((ViewGroup) v).getChildCount()).append(")");
                }
            } catch (Throwable t) { sb.append(" EXC ").append(t); }
            System.out.println(sb);
        }
    }

    @Test
    public void off() throws Exception {
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("x");
        java.nio.file.Files.write(dir.resolve("ad_config.json"), "{\"ads_enabled\":0}".getBytes());
        for (String f : new String[]{"groups.json","categories.json","frames.json","sticker_categories.json","stickers.json"}) java.nio.file.Files.copy(new java.io.File("stubs/data/"+f).toPath(), dir.resolve(f));
        stubserver.StubApiServer s = new stubserver.StubApiServer(0, dir.toFile());
        long t = System.currentTimeMillis() + 500; waitFor(() -> System.currentTimeMillis() > t);
        System.setProperty("api.url", s.url());
        AdConfig.load();
        waitFor(() -> AdConfig.getAdsEnabled() == 0);
        dump("OFF");
        System.setProperty("api.url", server.url());
    }

    @Test
    public void on() throws Exception {
        waitFor(() -> AdConfig.getAdsEnabled() == 1);
        dump("ON");
    }
}
