/*
 * Callbacks for starting and stopping recording and stopping sound playback.
 */
package com.ixvator.pockettiger.view;

interface IAmplitudeCallBack {
		void startRecordingCallback();
		void stopRecordingCallback();
		void stopPlayingSound();
}
