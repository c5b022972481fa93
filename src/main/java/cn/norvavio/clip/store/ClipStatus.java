/*
 * States for pushes, pulls, downloads, cancellation and progress, delivered through
 * ClipEventListener.onStatusChanged.
 */
package cn.norvavio.clip.store;

public enum ClipStatus {
	
	/**
	 *  push status ok
	 */
	PUSH_OK,
	/**
	 * push falied
	 */
	PUSH_FAILED,
	
	/**
	 *  push not login
	 */
	PUSH_NOT_LOGIN,
	
	PUSH_TEXT_OVERFLOW,
	
	PUSH_NUM_LIMITED,
	
	PULL_NUM_LIMITED,
	
	/**
	 * sending push
	 */
	PUSH_SENDING,
	
	/**
	 * download failed
	 */
	DOWNLAOD_DOC_FAILD,
	
	/**
	 * download ok
	 */
	DOWNLAOD_DOC_SUCCESS,
	
	/**
	 * cancel push 
	 */
	CANCEL_SUCCESS,
	
	/**
	 * push file not exist.
	 */
	FILE_NOT_EXIST,
	
	/**
	 * update progerss.
	 */
	REFRESH_PROGRESSBAR;
	
};
