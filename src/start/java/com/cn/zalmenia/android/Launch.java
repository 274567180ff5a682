package com.cn.zalmenia.android;

import android.graphics.Bitmap;
import android.view.View;

import com.cn.zalmenia.android.activity.MainActivity;
import com.cn.zalmenia.stub.CloudStub;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app: the cloud stand-in on loopback, then MainActivity in Robolectric, its host
 * here. The screen it opens on is saved as target/screen.png.
 * Run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		CloudStub cloud = new CloudStub(CloudStub.HTTP_PORT, CloudStub.SMARTLINK_PORT, CloudStub.DATA_FILE);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ShadowLooper.idleMainLooper();
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new android.graphics.Canvas(bitmap));
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("MainActivity opened on " + activity.getSupportFragmentManager()
					.findFragmentById(R.id.fragment_container).getClass().getSimpleName()
					+ "; screen saved to target/screen.png");
		} finally {
			cloud.stop();
		}
	}
}
