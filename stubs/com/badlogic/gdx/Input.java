// Stand-in for the game engine's input: the touch processor and a text input dialog.
package com.badlogic.gdx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class Input {
	/** Receives the text that the user enters. */
	public interface TextInputListener {
		/**
		 * Cancel reaches no listener here; libGDX also has canceled().
		 */
		void input(String text);
	}

	private final Activity activity;
	private InputProcessor processor;

	public Input(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Asks for a line of text; OK hands it to the listener.
	 */
	public void getTextInput(final TextInputListener listener, final String title, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText edit = new EditText(activity);
				edit.setText(text);
				new AlertDialog.Builder(activity).setTitle(title).setView(edit)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.input(edit.getText().toString());
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	public InputProcessor getInputProcessor() {
		return processor;
	}
}
