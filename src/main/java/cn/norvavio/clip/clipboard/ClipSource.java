/*
 * The system clipboard as the app uses it: put text on it, take its text as the current clip,
 * and watch it for changes (startListening/stopListening). While listening, every change becomes
 * a local clip, unless ignoreNextClip was called for it. Instances come from ClipboardFactory and
 * share one monitor, so any instance can stop what another started.
 */
package cn.norvavio.clip.clipboard;

public interface ClipSource {
	/** Puts the text on the system clipboard. */
	void setText(String text);

	/** Takes the clipboard's current text as the current clip, and starts handing clips that
	 *  arrive from the cloud to the clipboard. */
	void syncClip();

	void startListening();

	void stopListening();

	/** The next clipboard change is not taken as a clip (the app made it itself). */
	void ignoreNextClip();
}
