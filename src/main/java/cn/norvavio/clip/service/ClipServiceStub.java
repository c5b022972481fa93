/*
 * Binder base that decodes incoming transactions and calls the matching abstract method. Each case
 * checks the interface token, reads one argument, invokes the method, then writes a no-exception
 * header. Only isSupportedType writes a result, as int 1 or 0. Unknown codes fall back to Binder's
 * handling.
 */
package cn.norvavio.clip.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ClipServiceStub extends Binder implements ClipServiceInterface {

    public ClipServiceStub () {
        // Registering under the descriptor lets queryLocalInterface return this object to callers
        // in the same process.
        this.attachInterface(this, "cn.norvavio.clip.service.IClipServiceBinder");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the interface query with the descriptor string.
                reply.writeString("cn.norvavio.clip.service.IClipServiceBinder");
                return true;
            }

            case TRANSACTION_toggleFloat: {
                // enforceInterface throws SecurityException if the caller's token does not match
                // the descriptor.
                data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                this.toggleFloat();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_pushClip: {
                data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                this.pushClip(data.readString());
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isSupportedType: {
                data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                boolean result = this.isSupportedType(data.readInt());
                reply.writeNoException();
                // Booleans travel as ints: true is 1 and false is 0.
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_sendFile: {
                data.enforceInterface("cn.norvavio.clip.service.IClipServiceBinder");
                this.sendFile(data.readString());
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION, and a client proxy must use the same ones.
     * For example, sendFile is +2 and isSupportedType is +3, which is not the order declared in
     * the interface.
     */
    static final int TRANSACTION_toggleFloat = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_pushClip = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendFile = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_isSupportedType = (IBinder.FIRST_CALL_TRANSACTION + 3);
}
