package com.util;

/**
 * 全局常量与当前用户的状态
 */
public class AbConstant {
    //当前登录的用户id
    public static String userid = "";
    //钻石数
    public static int zuanshinum = 0;
    //微信支付的appid
    public static String wx_appid = "";
    //微信支付是否打开 1:打开
    public static String wxPayIsOpen = "0";
    //包月写信是否有效 1:有效
    public static int baoyuexiexin = 0;
}
