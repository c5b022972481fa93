package cn.norvavio.clipsdk;

public interface CloudItemListener {

	public void onStart();

	public void onFinish(Boolean success);

	public void onItemAdded();

	public void onItemsDeleted();
}
