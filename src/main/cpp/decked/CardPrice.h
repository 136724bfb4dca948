#ifndef DECKED_CARDPRICE_H
#define DECKED_CARDPRICE_H

namespace Decked {
}

#endif
