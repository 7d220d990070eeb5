/*
 * Receives parsed messages by double dispatch: each message's accept calls the visit method for
 * its own type. Publish.accept consults isAsync before it calls visitPublish.
 */
package com.ibm.mqtt;

public interface MessageVisitor {
    void visitSubAck(SubAck ack);

    void visitSubscribe(Subscribe subscribe);

    void visitUnsubAck(UnsubAck ack);

    void visitUnsubscribe(Unsubscribe unsubscribe);

    void visitConnAck(ConnAck connAck);

    void visitPingReq(PingReq pingReq);

    void visitPingResp(PingResp pingResp);

    void visitPubAck(PubAck pubAck);

    void visitPubComp(PubComp pubComp);

    void visitPublish(Publish publish);

    void visitPubRec(PubRec pubRec);

    void visitPubRel(PubRel pubRel);

    boolean isAsync();
}
