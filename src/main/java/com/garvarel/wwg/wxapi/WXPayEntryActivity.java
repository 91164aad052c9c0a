package com.garvarel.wwg.wxapi;

// WeChat sends the pay answer to this class name.
public class WXPayEntryActivity extends WXEntryActivity {
}
