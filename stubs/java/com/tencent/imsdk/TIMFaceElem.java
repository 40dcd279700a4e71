// Stand-in for the Tencent IM SDK (com.tencent.imsdk, v4 TIM API), which no registry serves.
// A small in-process group chat, written from the app's calls.
package com.tencent.imsdk;

/** A face (emoji) element carrying custom data. */
public class TIMFaceElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
