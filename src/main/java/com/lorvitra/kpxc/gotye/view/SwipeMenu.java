package com.lorvitra.kpxc.gotye.view;

/**
 * The menu that a SwipeMenuCreator is handed.
 */
public class SwipeMenu {
}
