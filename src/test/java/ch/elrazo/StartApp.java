package ch.elrazo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.elrazo.activity.Home;
import ch.elrazo.fragment.WebviewFragment;
import ch.elrazo.testing.AppTest;

import com.actionbarsherlock.app.ActionBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stub backend and the launcher activity under Robolectric, until
 * Home shows its tabs and the first tab's screen. Prints the texts on screen and writes
 * target/start.png. Not part of the test run (its name matches no test pattern).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Home home = startHome();
		ActionBar ab = home.getSupportActionBar();
		System.out.println("Action bar: " + ab.getTitle());
		for (int i = 0; i < ab.getTabCount(); i++) {
			System.out.println("Tab: " + ab.getTabAt(i).getText());
		}
		View root = home.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		print(root);
		WebviewFragment page = (WebviewFragment) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
		System.out.println("Content: " + page.getClass().getSimpleName() + " showing " + shadowOf(page.getWebview()).getLastLoadedUrl());
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("Text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
