/*
 * Connects FontDialogView to its layout. The constructor looks up the seek bar and two labels into
 * the view's fields, and sends taps on the background, cancel and OK views to the matching view
 * methods. unbind undoes both steps and can run only once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.fontdialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class FontDialogView_ViewBinding implements Unbinder {
   /**
    * Set to null by unbind, which is how a repeated unbind is detected.
    */
   private FontDialogView target;
   private View backgroundView;
   private View cancelView;
   private View okView;

   @UiThread
   public FontDialogView_ViewBinding(FontDialogView target, View source) {
      this.target = target;
      target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_view_font_dialog, "field 'seekBar'", AppCompatSeekBar.class);
      target.label = Utils.findRequiredViewAsType(source, R.id.tv_view_font_label, "field 'label'", AppCompatTextView.class);
      target.valueLabel = Utils.findRequiredViewAsType(source, R.id.tv_view_font_dialog_size_value, "field 'valueLabel'", AppCompatTextView.class);
      // Each required lookup throws if the id is missing from the layout, and the message names
      // the field or method it was meant for.
      View view = Utils.findRequiredView(source, R.id.fl_view_font_dialog, "method 'onBackgroundClicked'");
      this.backgroundView = view;
      // DebouncingOnClickListener drops rapid repeated taps, so a burst of clicks does not run the
      // target handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onBackgroundClicked();
         }
      });
      view = Utils.findRequiredView(source, R.id.tv_view_font_dialog_cancel, "method 'onCancelClicked'");
      this.cancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onCancelClicked();
         }
      });
      // Reuses the source parameter to hold the OK view; source is not read again after this.
      source = Utils.findRequiredView(source, R.id.tv_view_font_dialog_ok, "method 'onOkClicked'");
      this.okView = source;
      source.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onOkClicked();
         }
      });
   }

   @Override
   public void unbind() {
      FontDialogView target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes any later unbind throw IllegalStateException.
         this.target = null;
         target.seekBar = null;
         target.label = null;
         target.valueLabel = null;
         // Removing the listeners drops the views' references to the anonymous handlers, which
         // hold the target.
         this.backgroundView.setOnClickListener(null);
         this.backgroundView = null;
         this.cancelView.setOnClickListener(null);
         this.cancelView = null;
         this.okView.setOnClickListener(null);
         this.okView = null;
      }
   }
}
