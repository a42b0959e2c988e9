/*
 * A centred confirmation dialog with a title, a message and confirm and cancel buttons, whose
 * confirm action depends on the object passed to setTarget. The constructor builds the whole
 * dialog at once, so the buttons carry the texts set inside buildDialog, and setters called
 * afterwards do not change buttons already made. Confirm dismisses the dialog and then, by target
 * type, finishes the app, publishes a PublishView's entry, or for certain strings clears a store
 * and repaints the list page. Cancel, or a pointer release delivered to the dialog, only dismisses
 * it.
 */
package com.bradania.pririvex.menu;

import android.app.Activity;

import com.ui.screen.Navigator;
import com.ui.app.Res;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ItemListener;
import com.ui.widget.Lifecycle;
import com.ui.widget.ScreenManager;
import com.ui.widget.Size;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RegionLayout;
import com.priledor.strategy.RowLayout;
import com.briletix.core.ResourceIndex;
import com.briletix.main.Main;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.ui.FavoriteStore;
import com.bradania.pririvex.ui.PublishListStore;
import com.bradania.pririvex.ui.PublishView;
import com.bradania.pririvex.ui.SubscribeList;
import com.bradania.pririvex.ui.SubscriptionPage;
import com.bradania.pririvex.ui.SupplyDemandPanel;

/**
 * 模态对话框。
 * 
 */
public class PromptDialog extends ComponentGroup implements Lifecycle,ItemListener {

    TextLabel label;

    /**
     * Read only when confirm is pressed; null or an unlisted type makes confirm just close the
     * dialog.
     */
    private Object target;
    private String confirmText = null;
    private String cancelText = null;
    private String message = null;
    private String title = null;

    /**
     * The title is always the same prompt text; message must be set before buildDialog reads it.
     */
    public PromptDialog(String message) {
        this.initialize();
        this.message = message;
        this.title = "提示：";
        buildDialog();
    }

    private void buildDialog(){
        this.setHandler(new RegionLayout());
        this.setOpaque(true);
        this.setImageId(Res.DIALOG_BG);
        // Bounds come from the background image's size, so setImageId must run first; the padding
        // and the wrapping check below depend on these bounds.
        this.setBounds((ScreenManager.getScreenWidth() - getPreferredSize().width)/2, (ScreenManager.getScreenHeight() - getPreferredSize().height)/2, getPreferredSize().width, getPreferredSize().height);
        this.setPadding(getPreferredSize().height/8, getPreferredSize().height/8, 0, 0);
        // Button texts must be set before createButtons reads them further down.
        this.setConfirmText("确定");
        this.setCancelText("取消");
        label = ViewFactory.createColoredText(this.title,0xffffff);
        TextLabel content;
        //某些消息比较长，需要手动折行
        if(getFont().measureWidth(message) < this.getWidth()){
            content = ViewFactory.createColoredText(message,0xffffff);
        }else{
            content = ViewFactory.createSizedText(message,0xffffff,this.getWidth() - Layout.cellWidth);
        }
        this.addChild(label, "North");
        this.addChild(content, "Center");
        this.addChild(createButtons(), "South");
    }
    private void refreshListPage(){
        // Casts the top of the active Navigator to SubscriptionPage and repaints all of it after a
        // store is cleared.
        SubscriptionPage listPage = (SubscriptionPage)((Navigator) ScreenManager.getInstance().getActiveScreen()).peek();
        listPage.invalidateAll();
    }
    public ComponentGroup createButtons() {
        ComponentGroup group = new ComponentGroup();
        // Confirm and cancel sit side by side in one row; IDs 256 and 257 are what onEvent
        // switches on.
        RowLayout rowLayout = new RowLayout(1,25,0);
        group.setHandler(rowLayout);
        Button2 ok = ViewFactory.createIconButton(256, 0xffffff, this.confirmText, Res.CONFIRM_BUTTON_BG, this);
        Button2 cancel = ViewFactory.createIconButton(257, 0xffffff, this.cancelText, Res.CANCEL_BUTTON_BG, this);
        group.appendChild(ok);
        group.appendChild(cancel);
        return group;
    }

    @Override
    public void onEvent(int ID, Object value) {
        switch (ID) {
        case 256:
            // Every confirm dismisses the dialog first, whatever the target is.
            ScreenManager.getInstance().dismiss(this, 0);
            // An Activity target exits the app through the main instance.
            if(target instanceof Activity){
                Main.getInstance().finish();
            }else if(target instanceof PublishView){
                PublishView publishView = (PublishView) target;
                // Sends the view's title, count, price and detail with the current filter type and
                // user name; the view itself receives the reply.
                ApiClient.getInstance().doPubBusiness(
                        publishView, 
                        AppConfig.groupId, 
                        SupplyDemandPanel.filterType,
                        publishView.title, 
                        publishView.count, 
                        publishView.price,
                        publishView.detail, 
                        Layout.userName, 
                        2, 
                        null);
            }else if(target instanceof String){
                String msg = (String) this.target;
                // Each known prompt string picks a store to clear or exits the app; any other
                // string only closes the dialog.
                if(msg == "我的收藏"){
                    FavoriteStore.getInstance().clear();
                    refreshListPage();
                }else if(msg == "我的订阅"){
                    SubscribeList.getInstance().clear();
                    refreshListPage();                        
                }else if(msg == "我的发布"){
                    PublishListStore.getInstance().clearRecords();
                    refreshListPage();                            
                }else if(msg == "您确定要退出客户端吗？"){
                    Main.getInstance().finish();
                }
            }
            break;
        case 257:
            ScreenManager.getInstance().dismiss(this, 0);
            break;
        default:
            break;
        }
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * 设置确定按键的文本。
     * 
     * @param confirmText
     *            确定按键的文本
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * 设置取消按键的文本。
     * 
     * @param cancelText
     *            取消按键的文本
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public Size getPreferredSize() {
        Size size = createPrefSize();
        if (imageId != -1) {
            ResourceIndex row = Res.get(imageId);
            size.width = row.getWidth();
            size.height = row.getHeight();
        }
        return size;
    }

    @Override
    public void onResume() {
        
    }
    
    @Override
    public void onPause() {
        
    }
    
    /**
     * A pointer release reaching the dialog closes it after the normal handling.
     */
    @Override
    protected void onPointerUp(int x, int y) {
        super.onPointerUp(x, y);
        ScreenManager.getInstance().dismiss(this, 0);
    }
    
}
