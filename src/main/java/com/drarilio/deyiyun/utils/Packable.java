package com.drarilio.deyiyun.utils;

/**
 * Packable Bean 接口
 */
public interface Packable {

    /**
     * 对象序列化函数
     *
     * @param out 输出缓冲区
     * @return 序列化后的缓冲区
     */
    ByteBuf pack(ByteBuf out);
}
