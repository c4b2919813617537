package com.alnera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnera.activity.*;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// TEMP p6: screenshots, deleted before finishing
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = Part6Test.TmpApp.class)
public class P6ShotTmp extends ShopTestBase {
    void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 30; i++) { idle(); Thread.sleep(50); }
        View root = a.getWindow().getDecorView().getRootView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/p6/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test public void shots() throws Exception {
        login();
        shot(start(JCCMValueActivity.class, new Intent().putExtra("CCM", "120")), "ccm");
        shot(start(JZhanghuYueActivity.class, new Intent().putExtra("zhanghu", "200.00")), "yue");
        shot(start(JYueTixianActivity.class, new Intent().putExtra("yue", "200.00")), "tixian");
        shot(start(JTodayShouyiActivity.class, new Intent().putExtra("shouyi", "12.50")), "shouyi");
        shot(start(JPaihangbangActivity.class), "rank");
        shot(start(JMyInvitationActivity.class), "invite");
    }
}
