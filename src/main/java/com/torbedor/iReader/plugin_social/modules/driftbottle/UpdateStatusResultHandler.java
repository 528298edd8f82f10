package com.torbedor.iReader.plugin_social.modules.driftbottle;

/**
 * Turns the current drift switch over and shows the outcome.
 */
class UpdateStatusResultHandler extends ResultHandler<Boolean> {

	UpdateStatusResultHandler(DataTestCasesFragment fragment) {
		super(fragment);
	}

	@Override
	public void accept(Boolean enabled) {
		// Writes the opposite of the value read; adding the call to mDisposables lets the fragment
		// dispose it.
		fragment.mDisposables.add(fragment.mFeatureSource.updateFeatureStatus(!enabled)
				.subscribe(new ResultHandler<Boolean>(fragment), new ErrorHandler(fragment)));
	}
}
