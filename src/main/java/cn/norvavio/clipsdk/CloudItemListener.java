package cn.norvavio.clipsdk;

public interface CloudItemListener {

	public void onStart();

	public void onFinish(Boolean isStart);

	public void onError();

	public void onCancel();
}
