package com.tencent;

/**
 * Stand-in for the Tencent IM SDK's message element kinds, as MessageFactory and the chat screens
 * switch on them. The stand-in makes Text, Image, GroupSystem and SNSTips elements.
 */
public enum TIMElemType {
    Invalid,
    Text,
    Image,
    Face,
    Custom,
    GroupSystem,
    SNSTips
}
