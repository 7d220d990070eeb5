package com.ibm.mqtt;

/**
 * Keeps one p message, the h passed as session, and an absolute expiry in milliseconds, first set
 * to now plus timeout. While f() reports the message's e() through that h, e() resends it and
 * traces it. In that case e() also moves the expiry forward.
 */
public class aa implements ae {
    private p b;
    protected long a;
    private h c_3;

    public aa(h session, p message,
              long timeout) {
        this.b = message;
        this.c_3 = session;
        this.a = (System.currentTimeMillis() + timeout);
    }

    public int a() {
        return this.b.e();
    }

    protected void a(p message) {
        this.b = message;
    }

    public int b() {
        return this.b.g();
    }

    public int c() {
        return this.b.f();
    }

    public long d() {
        return this.a;
    }

    // Resends the message while it is still unacknowledged and pushes the expiry forward.
    public boolean e() {
        if (f()) {
            if (this.c_3.b()) {
                this.c_3.a(this.b);
                c.a(this, (short) -30031, 2097152L,
                        e.b[this.b.f()], new Integer(this.b.e()));
            }
            // The second count chosen here is multiplied by 1000 into milliseconds, so a value of
            // 5 gives now + 5000.
            if (this.b.f() == 12) {
                this.a = (System.currentTimeMillis() + this.c_3.c() * 1000);
            } else {
                this.a = (System.currentTimeMillis() + this.c_3.l() * 1000);
            }
            return true;
        }
        return false;
    }

    public synchronized boolean f() {
        return this.c_3.d(this.b.e());
    }

    public String toString() {
        return "[" + e.b[this.b.f()] + " MsgId:"
                + this.b.e() + " Expires:" + d() + "]";
    }
}
