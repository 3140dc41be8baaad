package com.dralevel.online;

/**
 * 首页第一个标签：漂流瓶
 */
public class PageFristFragment extends com.dralevel.piaoliuping.PiaoLiuFragment {
}
