/*
 * Both tests only print and assert nothing, so they pass whatever the screen shows; show walks the
 * decor view tree depth first and prints each shown text, or its hint in brackets when the text is
 * empty.
 */
package com.garnevel.radiation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: launches MainActivity under Robolectric as Android would and prints the texts that
 * its window shows. Run by name only (mvn test -Dtest=StartApp#phone or StartApp#tablet).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

   @Test
   public void phone() {
      show(Host.startMain().get());
   }

   @Test
   @Config(qualifiers = "w1280dp-h800dp-xlarge-mdpi")
   public void tablet() {
      show(Host.startMain().get());
   }

   private static void show(MainActivity activity) {
      System.out.println("--- " + activity.getClass().getSimpleName() + " ---");
      print(activity.getWindow().getDecorView());
   }

   private static void print(View view) {
      // A hidden view ends the walk for its whole subtree, since isShown is false under a hidden
      // parent too.
      if (!view.isShown()) {
         return;
      }
      if (view instanceof TextView) {
         TextView text = (TextView) view;
         System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) {
            print(group.getChildAt(i));
         }
      }
   }
}
