/*
 * Connects SoundDialog to its layout. The constructor looks up the sound list, the progress bar
 * and the title by id into the dialog's fields, and unbind sets them back to null. A missing view,
 * or one of the wrong type, makes the lookup throw.
 */
package ru.aldera.hivetaxidriverapp.ui.dialogs.sound;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.yaltaveterok.R;

public final class SoundDialog_ViewBinding implements Unbinder {
  private SoundDialog target;

  @UiThread
  public SoundDialog_ViewBinding(SoundDialog target, View source) {
    this.target = target;

    target.soundRecycler = Utils.findRequiredViewAsType(source, R.id.rv_dialog_sound, "field 'soundRecycler'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_dialog_sound, "field 'progressBar'", ProgressBar.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_sound_title, "field 'dialogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SoundDialog target = this.target;
    // Unbinding twice throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, touching any of these fields before the next bind fails with a
    // NullPointerException.
    target.soundRecycler = null;
    target.progressBar = null;
    target.dialogTitle = null;
  }
}
