/*
 * Drives the recent-clips picker. Each time its view becomes visible it fetches recent clips from
 * the cloud clip service, drops file items, and gives the rest to the view. Tapping an item goes
 * to ItemClickListener, which sends it through the presenter, and the title back button returns to
 * the main screen. Listeners are wired once, in the constructor.
 */
package cn.norvavio.clip.qrcode.send.controller;

import android.view.View;

import cn.norvavio.clip.R;
import cn.norvavio.clip.commom.CloudConnection;
import cn.norvavio.clip.qrcode.send.SendPresenter;
import cn.norvavio.clip.qrcode.send.view.SendClipView;
import cn.norvavio.clip.qrcode.send.view.TitleBarView;
import cn.norvavio.clipsdk.CloudItem;

import java.util.ArrayList;
import java.util.List;

public class SendClipController {
        /**
         * Package-visible so TitleBackClickListener and ItemClickListener can reach the presenter.
         */
        SendPresenter presenter;
        private SendClipView clipView;
        public void onShow() {

        }
        /**
         * The list is reloaded on every show, so it picks up clips added while the view was
         * hidden; other visibility values are ignored.
         */
        public void onVisibilityChanged(int visibility){
            if(visibility==View.VISIBLE){
                clipView.setData(loadClips());
            }
        }
        public SendClipController (SendPresenter presenter, SendClipView view){
            this.presenter = presenter;
            clipView = view;
            initViews();
        }
        // keeps only the items that are not files
        private CloudItem[] filterItems(CloudItem[] items){
            // Order from the service is kept; for example, five items with two files give a
            // three-item array.
            List<CloudItem> validItems = new ArrayList<>();
            for(CloudItem item:items){
                if(!item.isFile())
                    validItems.add(item);
            }
            return validItems.toArray(new CloudItem[0]);
        }
        private CloudItem[] loadClips(){
            final CloudItem[] res = CloudConnection.getInstance().getClipService().getItemsPage(9);
            // A null or empty result gives null, not an empty array, so setData may receive null.
            if(res==null||res.length<=0)
                return null;
            return filterItems(res);
        }


        /**
         * Must run after clipView is assigned, which is why the constructor calls it last.
         */
        private void initViews(){
            TitleBarView titleBarView = clipView.getTitleBar();
            titleBarView.setTitleText(R.string.qrcode_send_clip);
            titleBarView.setOnBackBtnClickListener(new TitleBackClickListener(this));
            clipView.setOnItemClickListener(new ItemClickListener(this));
        }

}
