/* Stand-in for the GP SDK's GPSDKPlayerInfo (com.flamingo.sdk.access): the role data the game uploads. */
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public String mPartyName;
    public int mBalance;
    public String mGameVipLevel;
}
