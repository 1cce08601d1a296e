package com.elletix.refinedtaste.view.registerThirdNew;

import com.elletix.refinedtaste.view.registersecond.RegistersecondActivity;

/**
 * 注册第三步（手机号和密码）：即 RegistersecondActivity，接着进入输入验证码的 RegisterFourthActivity
 */
public class RegisterThirdActivity extends RegistersecondActivity {
}
