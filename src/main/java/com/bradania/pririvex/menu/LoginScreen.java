/*
 * A centred login dialog with username and password fields, login and register buttons and a
 * browse-later link. Clicks arrive in onEvent by action ID: login runs submit, which checks both
 * fields against patterns and only then sends the request through ApiClient with this object as
 * listener. The reply returns in onMessage or onError; success records the user in Layout, closes
 * the dialog, shows a message box and relabels the category page's login button. Register and
 * browse-later both dismiss the dialog, and register also pushes a register panel onto the
 * navigator.
 */
package com.bradania.pririvex.menu;

import com.ui.screen.Navigator;
import com.ui.app.Res;
import com.ui.net.event.ResponseListener;
import com.ui.widget.Button2;
import com.ui.widget.ComponentGroup;
import com.ui.widget.ItemListener;
import com.ui.widget.Lifecycle;
import com.ui.widget.ScreenManager;
import com.ui.widget.Size;
import com.ui.widget.TextLabel;
import com.priledor.strategy.RowLayout;
import com.priledor.strategy.StackLayout;
import com.briletix.core.ResourceIndex;
import com.bradania.pririvex.Layout;
import com.bradania.pririvex.api.AppConfig;
import com.bradania.pririvex.api.LoginResponse;
import com.bradania.pririvex.api.LoginResult;
import com.bradania.pririvex.network.ApiClient;
import com.bradania.pririvex.ui.CategoryPage;
import com.bradania.pririvex.ui.RegisterPanel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginScreen extends ComponentGroup implements ResponseListener, Lifecycle, ItemListener {
    
    /** 用户名。 */
    String username ;
    
    /** 密码。 */
    String password ;
    
    /**
     * Validation stage reached in submit: 0 checks the username, 1 the password, 2 sends; reset to
     * 0 on each submit.
     */
    private int step = 0;
    
    /**
     * Kept as fields so submit can read the typed text.
     */
    private InputField usernameField;
    private InputField passwordField;
    
    public LoginScreen(){
        buildLayout();
        // Centring uses the background image's size, which exists only after buildLayout has set
        // the image.
        this.setBounds((ScreenManager.getScreenWidth() - getPreferredSize().width)/2,
                (ScreenManager.getScreenHeight() - getPreferredSize().height)/2,
                getPreferredSize().width, 
                getPreferredSize().height);
    }

    /**
     * Builds six rows inside one panel: username label, username field, password label, password
     * field, the two buttons, then a tip icon with the browse-later link. The rows are appended at
     * the end in that display order, not the order they are created.
     */
    private void buildLayout(){
        this.setOpaque(true);
        this.setImageId(Res.DIALOG_BG);
        RowLayout handler = new RowLayout(3);
        this.setHandler(handler);
        ComponentGroup panel = new ComponentGroup();
        StackLayout handler1 = new StackLayout(1,Layout.cellHeight);
        panel.setHandler(handler1);
        
        ComponentGroup row1 = new ComponentGroup();
        RowLayout handler2 = new RowLayout(4);
        row1.setHandler(handler2);
        TextLabel usernameLabel = ViewFactory.createColoredText("用户名",0xffffff);
        row1.appendChild(usernameLabel);
        
        
        ComponentGroup row3 = new ComponentGroup();
        RowLayout handler4 = new RowLayout(4);
        row3.setHandler(handler4);
        TextLabel passLabel = ViewFactory.createColoredText("密    码",0xffffff);
        row3.appendChild(passLabel);
        
        ResourceIndex inputBackground = Res.get(Res.INPUT_BG);
        ResourceIndex usernameIcon = Res.get(Res.USERNAME_ICON);
        ResourceIndex passwordIcon = Res.get(Res.PASSWORD_ICON);
        
        ComponentGroup row2 = new ComponentGroup();
        StackLayout handler3 = new StackLayout();
        row2.setHandler(handler3);
        row2.setPadding(0, 0, Layout.cellWidth, 0);
        usernameField = new InputField(inputBackground, usernameIcon);
        usernameField.setTextColor(0x000000);
        usernameField.setHint("用户名长度3到16位");
        row2.appendChild(usernameField);
        
        ComponentGroup row4 = new ComponentGroup();
        StackLayout handler5 = new StackLayout();
        row4.setHandler(handler5);
        row4.setPadding(0, 0, Layout.cellWidth, 0);
        passwordField = new InputField(inputBackground, passwordIcon);
        passwordField.setInputMode(1);
        passwordField.setTextColor(0x000000);
        passwordField.setHint("密码长度6到20位");
        row4.appendChild(passwordField);
        
        ComponentGroup row5 = new ComponentGroup();
        RowLayout handler5Plus = new RowLayout(1,ScreenManager.getScreenWidth() /13 ,0);
        row5.setHandler(handler5Plus);
        // IDs 256 and 257 are what onEvent switches on; this dialog listens to both buttons.
        Button2 loginButton = ViewFactory.createIconButton(256, 0xffffff,"登陆", Res.CONFIRM_BUTTON_BG, this);
        Button2 registerButton = ViewFactory.createIconButton(257,0xffffff, "注册", Res.CANCEL_BUTTON_BG, this);
        row5.appendChild(loginButton);
        row5.appendChild(registerButton);
        
        ComponentGroup row6 = new ComponentGroup();
        RowLayout handler6 = new RowLayout(10);
        row6.setHandler(handler6);
        row6.setPadding(Layout.cellHeight, 0, 0, 0);
        TextLabel tip = ViewFactory.createText(Res.TIP_ICON);
        // ID 258 lets onEvent close the dialog when the link is chosen.
        TextLabel browseLink = ViewFactory.createLabeledText(258, "看看再说", 0xffffff, this);
        row6.appendChild(tip);
        row6.appendChild(browseLink);
        panel.appendChild(row1);
        panel.appendChild(row2);
        panel.appendChild(row3);
        panel.appendChild(row4);
        panel.appendChild(row5);
        panel.appendChild(row6);
        this.appendChild(panel);
    }
    
    /**
     * Shows text in a MessageBox through the screen manager; every validation and login message
     * here goes through it.
     */
    private void toast(String message){
        Lifecycle msg = new MessageBox(message);
        ScreenManager.getInstance().show(msg);
    }
    
    /**
     * Marks the user logged in and reads the user name from the first login record in the reply,
     * then closes the dialog before showing the success message.
     */
    private void onLoginSuccess(Object response) {
        Layout.loggedIn = true;
        LoginResponse r = (LoginResponse) response;
        Layout.userName  = ((LoginResult) r.logins.elementAt(0)).userName;
        
        ScreenManager.getInstance().dismiss(this, 0);
        toast("恭喜您，登陆成功！");
    }


    /**
     * Cases fall through: a passing username check continues into the password check and then the
     * request, while a failing check shows its message and breaks, so nothing is sent. A null
     * field text is matched as the empty string, which fails both patterns.
     */
    private void submit(){
        step = 0;
        username = usernameField.getText();
        password = passwordField.getText();
        switch (step) {
        case 0: {
            // Whole-text match of 3 to 16 letters, digits or underscores; e.g. "ab" fails as too
            // short and "user_01" passes.
            Pattern userPattern  = Pattern.compile("^[a-zA-Z0-9_]{3,16}$");
            Matcher userMatch = null;
            if (username != null) {
                userMatch = userPattern.matcher(username);
            } else {
                userMatch = userPattern.matcher("");
            }
            if (userMatch.matches()) {
                step = 1;
            } else {
                toast("用户名应该由3-16个字母、数字、下划线组成");
                break;
            }
        }
        case 1: {
            // Letters and digits only, 6 to 20 of them; matches() needs the whole text to fit, so
            // "abc123" passes and "abc-123" fails.
            Pattern passPattern  = Pattern.compile("([a-zA-Z]|[0-9]){6,20}");
            Matcher passMatch = null;
            if (password != null) {
                passMatch = passPattern.matcher(password);
            } else {
                passMatch = passPattern.matcher("");
            }
            if (passMatch.matches()) {
                step = 2;
            } else {
                toast("密码应该由6-20个字母、数字组成");
                break;
            }
        }
        case 2: {
            // This object receives the reply through onMessage or onError.
            ApiClient.getInstance().doLogin(this, username, password, AppConfig.groupId);
            break;
        }
        }
    }
    
    @Override
    public void onMessage(int origin, int type, int status, Object arg) {
        // Type 1554 is the login reply; other types are ignored.
        switch (type) {
        case 1554:
            onLoginSuccess(arg);
            // The category page's login button is relabelled and repainted after the dialog
            // closes.
            CategoryPage.getInstance().loginButton.setText("已登陆");
            CategoryPage.getInstance().loginButton.invalidate();
            break;
        }
    }
    
    @Override
    public void onEvent(int ID, Object value) {
        // The active screen is cast to Navigator for every ID, though only the register case uses
        // it.
        Navigator navigator = (Navigator) ScreenManager.getInstance().getActiveScreen();
        switch (ID) {
        case 256: //登陆
            submit();
            break;
        case 257://注册
            ScreenManager.getInstance().dismiss(this, 0);
            RegisterPanel registerPanel = new RegisterPanel();
            // The dialog is dismissed first, then the register panel is pushed onto the navigator.
            navigator.addScreen(registerPanel);
            break;
        case 258:
            // Falls through into default, which only breaks.
            ScreenManager.getInstance().dismiss(this, 0);
        default:
            break;
        }
    }
    
    @Override
    public void onError(int origin, int type, int status, Object arg) {
        switch (type) {
        case 1554:
            // A reply without a login (arg null) is a mismatch; a request that failed carries its
            // error in arg.
            toast(arg == null ? "您的用户名和密码不匹配" : "登陆失败，请稍后重试");
            break;
        }
    }

    /** 
     * 获取preferred size。
     *
     * @return Size
     */
    @Override
    public Size getPreferredSize() {
        Size size = createPrefSize();
        // -1 means no background image; buildLayout sets one, so the dialog takes that image's
        // size.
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
}
