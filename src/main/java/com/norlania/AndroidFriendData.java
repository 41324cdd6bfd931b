/*
 * Holds one friend's user id, user name and picture as three strings. It can be filled through the
 * three-argument constructor or the setters, and read back through the matching getters.
 */
package com.norlania;

public class AndroidFriendData {
	//
	// Member functions
	//
	public AndroidFriendData(String UserId, String UserName, String Picture) {
		mUserId = UserId;
		mUserName = UserName;
		mPicture = Picture;
	}
		
	/**
	 * Starts every field as an empty string rather than null, so getters on a fresh object return
	 * "".
	 */
	public AndroidFriendData() {
		mUserId = "";
		mUserName = "";
		mPicture = "";
	}
	
   //! Properties
	public void SetUserId(String UserId) {
	    mUserId = UserId;
	}

	public String GetUserId() {
	    return mUserId;
	}

	public void SetUserName(String UserName)
	{
	    mUserName = UserName;
	}
	
	public String GetUserName()
	{
	    return mUserName;
	}

	public void SetPicture(String Picture)
	{
	    mPicture = Picture;
	}
	
	public String GetPicture()
	{
	    return mPicture;
	}


	//
	// Member data
	//
	private String mUserId;
	private String mUserName;
	private String mPicture;
}
