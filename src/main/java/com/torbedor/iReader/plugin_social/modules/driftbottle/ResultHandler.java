/*
 * Handles a test call's result: fastjson serializes it, public fields included, and the whole
 * string is shown as one toast. The subclasses only fix the result type.
 */
package com.torbedor.iReader.plugin_social.modules.driftbottle;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;

import io.reactivex.functions.Consumer;

/**
 * Shows a test call's result as JSON.
 */
class ResultHandler<T> implements Consumer<T> {
	final DataTestCasesFragment fragment;

	ResultHandler(DataTestCasesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void accept(T result) {
		PluginRely.showToast(JSON.toJSONString(result));
	}
}
