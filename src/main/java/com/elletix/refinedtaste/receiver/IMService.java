/*
 * Subclasses the JPush JCommonService unchanged, adding only a no-argument constructor.
 */
package com.elletix.refinedtaste.receiver;

import cn.jpush.android.service.JCommonService;

public class IMService extends JCommonService {

	public IMService() {
		super();
	}
}
