// Stand-in for the Landi audio modem's controller type (com.landicorp.robert.comm.control), not the vendor's code.
package com.landicorp.robert.comm.control;

public interface CommController {
    void init();
}
