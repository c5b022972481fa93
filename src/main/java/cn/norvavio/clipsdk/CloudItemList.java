package cn.norvavio.clipsdk;

import java.util.List;

public interface CloudItemList {
	public List getItems();

	public boolean isEmpty();

	public Boolean addItems(List items);

	public Boolean removeItemAt(int index);

	public void addListener(CloudItemListener listener);

	public void removeListener(CloudItemListener listener);

	public void loadPage(int index);

	public void addItem(CloudItem item);

	public void refresh();

	public boolean isLoading();
}
