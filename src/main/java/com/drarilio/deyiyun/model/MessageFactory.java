/*
 * Turns a TIMMessage into the matching Message subclass based on the type of its first element,
 * and as a side effect records image elements in the shared MyConfig.chatImages list.
 */
package com.drarilio.deyiyun.model;

import com.drarilio.deyiyun.MyConfig;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

import java.util.ArrayList;

/**
 * 消息工厂
 */
public class MessageFactory {

    private MessageFactory(){}

    /**
     * 通过TIMMessage构造Message对象
     */
    public static Message getMessage(TIMMessage message){
        // Only element 0 decides the type, so the message must have at least one element, and
        // later elements never change the choice.
        TIMElemType type = message.getElement(0).getType();

        switch (type){
            case Text:
                return new TextMessage(message);
            case Face:
                return new TextMessage(message);
            case Image:
                TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
                ArrayList<TIMImage> timImages = imageElem.getImageList();
                // Nothing checks for duplicates, so calling getMessage again for the same message
                // inserts its element again.
                if (timImages != null && timImages.size() != 0){
                    // Non-empty images go to the front of MyConfig.chatImages, so the most
                    // recently built image sits at index 0.
                    MyConfig.chatImages.add(0,imageElem);
                }
                return new ImageMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                // Any other element type yields null, so callers must check the result before use.
                return null;
        }
    }

}
