/*
 * Keeps the editor's title in step with its new-clip mode.
 */
package cn.norvavio.clip.view.clipboard;

class FormEditCallback implements Callback {

	final FormSystemEdit form;

	FormEditCallback(FormSystemEdit f) {
		form = f;
	}

	@Override
	public void onAction() {
		form.updateTitle();
	}
}
