/*
 * A one-shot background thread that reloads the client's item list once and then ends; any failure
 * is printed and dropped.
 */
package cn.norvavio.clip.store;

import java.util.List;

public class PullCloudClipThread extends Thread
{
    private ClipServiceClient client;

    public PullCloudClipThread(ClipServiceClient client)
    {
        super("PullCloudClipThread");
        this.client = client;
    }

    @Override
    public void run()
    {
        try
        {
            List items = this.client.getItemList().getItems();
            int i;
            // The page size is at least 10 and never smaller than the list already held: 25 items
            // reload 25, while 3 items or a null list load 10.
            if (items != null)
                i = Math.max(items.size(), 10);
            else
                i = 10;
            this.client.getItemList().fetchPage(i);
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
