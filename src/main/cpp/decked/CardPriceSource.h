#ifndef DECKED_CARDPRICESOURCE_H
#define DECKED_CARDPRICESOURCE_H

namespace Decked {
}

#endif
