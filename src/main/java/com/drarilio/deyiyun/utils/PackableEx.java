package com.drarilio.deyiyun.utils;

/**
 * Adds the reverse of pack: unpack should read fields in the order pack writes them.
 */
public interface PackableEx extends Packable {

    /**
     * 对象反序列化函数
     *
     * @param in 反序列化缓冲区
     */
    void unpack(ByteBuf in);
}
