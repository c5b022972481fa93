/*
 * Forwards clip, quota, order and product requests to a ClipApi session, and guards some of them
 * with a login check. pushClip, pushClipFile, getLastClipIds, pullMessage and deleteClips call
 * ensureLoggedIn first. The other methods forward directly and leave login handling to the
 * session. pullMessage is the one method with logic of its own: it turns a push notification into a
 * ClipMessage.
 */
package cn.norvavio.clip.store;

import cn.norvavio.clipsdk.CloudItem;
import cn.norvavio.model.OrderInfo;
import cn.norvavio.model.ProductInfo;
import cn.norvavio.clipsdk.file.QuotaInfo;
import cn.norvavio.error.ApiFailureException;
import cn.norvavio.subscription.model.Notification;
import cn.norvavio.util.StringUtils;
import cn.norvavio.device.listener.UploadListener;

import java.io.File;
import java.util.Map;

class ApiGateway {
    LocalClipCache cache;
    ClipApi session;


	public ApiGateway(LocalClipCache cache, ClipApi session) {
        this.cache = cache;
        this.session = session;
    }

	/**
	 * Throws an unchecked ApiFailureException with code -1, so the guarded methods abort before
	 * any request is made.
	 */
	private void ensureLoggedIn() {
        if (!this.session.isLoggedIn()) {
            throw new ApiFailureException(new Exception("not logged"), -1);
        }
    }

	public QuotaInfo pushClip(CloudItem clip) {
        ensureLoggedIn();

        return session.pushClip(clip);
	}

    public QuotaInfo pushClipFile(CloudItem clip) {
        ensureLoggedIn();

        return session.pushClipFile(clip);
    }

    public void fetchDocument(CloudItem clip, String path, UploadListener listener) {
        session.downloadClipFile(clip, path, listener);
    }

    public boolean uploadFile(File file, CloudItem clip, UploadListener listener) {
        return session.uploadClipFile(file, clip, listener);
    }

    public QuotaInfo getAccountQuota() {
        return session.getClipCounts();
    }

    public boolean saveOrder(OrderInfo orderInfo) {
        return session.addClipCounts(orderInfo);
    }

    public boolean removeOrder(OrderInfo orderInfo) {
        return session.checkOrder(orderInfo);
    }

    public ProductInfo[] queryProducts(Map hashMap) {
        return session.getPaidRules(hashMap);
    }

	public String[] getLastClipIds(int count) {
        ensureLoggedIn();

        return session.getLastCloudClips(count);
	}

    public CloudItem[] getClips(String[] clipIds) {
        return session.getClipEntries(clipIds);
    }

    /**
     * Requests a push notification for the clip id and maps its topic. "clip" with a non-blank
     * body yields a ClipMessage whose clip comes from getCurrentClip. "clip_camera" yields a
     * message with no clip. Any other topic, a blank body or a null notification yields null.
     */
    public ClipMessage pullMessage(String lastClipId) {
        ClipMessage ret = null;
        ensureLoggedIn();

        Notification page = session.createPushRequest(lastClipId);
        if (page != null) {
            CloudItem clip = null;
            String body = page.getBody();
            if ("clip".equals(page.getTopic())) {
                if (!StringUtils.isBlank(body)) {
                    // try 5 times
                    for (int i = 0; i < 5; ++i) {
                        clip = session.getCurrentClip();
                        if (clip != null) {
                            break;
                        }
                    }

                    ret = new ClipMessage();
                    ret.type = page.getTopic();
                    ret.clip = clip;
                }
            }
            else if ("clip_camera".equals(page.getTopic())) {
                ret = new ClipMessage();
                ret.type = page.getTopic();
                ret.clip = null;
            }
        }

        return ret;
    }

    public boolean deleteClips(String[] clipIds) {
        ensureLoggedIn();

        return session.deleteClipEntries(clipIds);
    }
}
