#ifndef DECKED_CARDLIST_H
#define DECKED_CARDLIST_H

namespace Decked {
}

#endif
