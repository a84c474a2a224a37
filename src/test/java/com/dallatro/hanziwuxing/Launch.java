/*
 * Runs the app once for a person to read rather than to assert anything. Each term in the "terms"
 * system property is typed into the search box and searched. The test prints the toast text if one
 * was shown, otherwise each result row. Finally it draws the window into target/launch.png.
 */
package com.dallatro.hanziwuxing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatro.hanziwuxing.ui.MainActivity;
import com.dallatro.hanziwuxing.ui.SearchWidget;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start, doing the host's part only (see README): mvn -q test -Dtest=Launch -Dterms="林 lin" */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Only the folder is made, with no reset, so a database left by an earlier run is used as
		// it stands.
		new File(FreshInstall.APP_DIR).mkdirs();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText box = (EditText) ((SearchWidget) activity.findViewById(R.id.searchWidget)).getChildAt(0);
		ListView results = (ListView) activity.findViewById(R.id.results);

		// With no property the split gives one empty string, which the next line skips.
		for (String term : System.getProperty("terms", "").trim().split("\\s+")) {
			if (term.length() == 0)
				continue;
			// Clears recorded toasts so the count below reflects only this term's search.
			ShadowToast.reset();
			box.setText(term);
			activity.findViewById(SearchWidget.SEARCH_ID).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + term);
			ListAdapter adapter = results.getAdapter();
			// A toast is printed instead of rows, so a failed search prints its message and no
			// list.
			if (ShadowToast.shownToastCount() > 0) {
				System.out.println(ShadowToast.getTextOfLatestToast());
			} else if (adapter != null) {
				for (int i = 0; i < adapter.getCount(); i++) {
					// A null convertView makes the adapter build a new row for each index.
					View row = adapter.getView(i, null, results);
					// Newlines in the detail text are replaced so that each row prints on one
					// line.
					System.out.println(((TextView) row.findViewById(R.id.hanZi)).getText() + "  "
							+ ((TextView) row.findViewById(R.id.hanZi_detail)).getText().toString().replace('\n', ' '));
				}
			}
		}

		View decor = activity.getWindow().getDecorView();
		// The size comes from the decor view laid out by setup; native graphics mode makes draw
		// paint real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/launch.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
