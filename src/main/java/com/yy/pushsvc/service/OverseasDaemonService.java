/*
 * Subclass of the JPush DaemonService that adds no behavior and inherits all of it.
 */
package com.yy.pushsvc.service;

import cn.jpush.android.service.DaemonService;

public class OverseasDaemonService  extends DaemonService {
}
