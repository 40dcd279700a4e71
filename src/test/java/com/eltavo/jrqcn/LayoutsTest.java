/*
 * Reads a table of layout names and the view ids the code looks up in each, inflates every listed
 * layout under AppTheme in a plain FragmentActivity, and checks that each listed id resolves to a
 * view inside that tree. Failures are collected rather than thrown, so one run reports every bad
 * layout together, and the single assertion at the end prints how many layouts inflated along with
 * the full problem list.
 */
package com.eltavo.jrqcn;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Every layout the code names inflates under AppTheme and holds the ids the code looks up in it.
 * The table (layout: ids) is src/test/resources/layout_ids.txt, made from the code by the resource
 * generator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesAndHoldsTheIdsTheCodeLooksUp() throws Exception {
        // A plain FragmentActivity with the base Application from @Config keeps the app's own
        // Application and screens from starting; the theme is set before create so themed
        // attributes resolve during inflation.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.create();
        Resources res = activity.getResources();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Gives inflation a parent for layout params only; attachToRoot is false, so nothing is
        // added to it.
        FrameLayout parent = new FrameLayout(activity);

        List<String> problems = new ArrayList<>();
        int layouts = 0;
        BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout_ids.txt"), StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            // Each line must hold a colon: the text before it is the layout name, and the text
            // after it is the ids split on whitespace.
            String name = line.substring(0, line.indexOf(':')).trim();
            String[] ids = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
            int layoutId = res.getIdentifier(name, "layout", activity.getPackageName());
            // getIdentifier returns 0 for a name with no such resource, which is recorded as a
            // problem before moving on.
            if (layoutId == 0) {
                problems.add(name + ": no such layout");
                continue;
            }
            View root;
            try {
                root = inflater.inflate(layoutId, parent, false);
            } catch (RuntimeException | LinkageError e) {
                // Inflation failures may arrive wrapped, so the chain is walked down to the
                // innermost cause for the report.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                problems.add(name + ": does not inflate: " + cause);
                continue;
            }
            layouts++;
            for (String id : ids) {
                // A line such as "name:" with no ids splits into a single empty string, which is
                // skipped.
                if (id.isEmpty()) {
                    continue;
                }
                int viewId = res.getIdentifier(id, "id", activity.getPackageName());
                // An id missing from R and an id not present in this tree are reported the same
                // way.
                if (viewId == 0 || root.findViewById(viewId) == null) {
                    problems.add(name + ": no view with id " + id);
                }
            }
        }
        in.close();
        assertTrue(layouts + " layouts inflated; problems:\n" + String.join("\n", problems), problems.isEmpty());
    }
}
