package cn.norvavio.clipsdk;

import java.util.List;

public interface CloudItemList {
	public List getItems();

	public boolean hasMore();

	public Boolean deleteItems(List items);

	public Boolean fetchPage(int pageSize);

	public void addListener(CloudItemListener listener);

	public void removeListener(CloudItemListener listener);

	public void trimToPage(int pageSize);

	public void addItem(CloudItem item);

	public void refresh();

	public boolean isLoading();
}
