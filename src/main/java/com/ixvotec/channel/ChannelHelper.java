package com.ixvotec.channel;

/**
 * The second name of com.ixvotec.helper.ChannelHelper.
 */
public class ChannelHelper extends com.ixvotec.helper.ChannelHelper {
}
