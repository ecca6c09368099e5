/*
 * Single-method callback that receives a SwipeMenu to fill or configure.
 */
package com.lorvitra.kpxc.gotye.view;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
